package com.obtenex.suspension_trainer.data.helper;

import com.obtenex.suspension_trainer.data.DataManager;
import com.obtenex.suspension_trainer.data.model.LevelsCollection;
import com.obtenex.suspension_trainer.data.model.User;
import com.obtenex.suspension_trainer.data.model.UserResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;

/**
 * Backend calls more than one presenter makes, built the way the presenters build theirs: the
 * call runs on the io thread and its results arrive on the main thread.
 */
public class RxHelper {

    /**
     * The collection the programs' content belongs to, in the backend's paths.
     */
    public static final String TRAINING_PROGRAMS = "training_programs";

    /**
     * Fetches the chosen program's levels into the observer, kept in the disposable so it ends
     * with the presenter.
     */
    public static void getLevels(CompositeDisposable compositeDisposable, DataManager dataManager,
                                 DisposableObserver<LevelsCollection> observer) {
        compositeDisposable.add(
                dataManager.getLevelsCollection(TRAINING_PROGRAMS, dataManager.getCurrentTrainingProgramId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .unsubscribeOn(Schedulers.io())
                        .subscribeWith(observer)
        );
    }

    /**
     * Gives the stored user (with the details the login screens put on it) a new device id, then
     * registers it as a new account when isRegistration, or logs it in. The caller subscribes.
     */
    public static Observable<UserResponse> getDeviceIdObservable(DataManager dataManager, boolean isRegistration) {
        return Observable.fromCallable(() -> {
            User user = dataManager.getUserData();
            user.setDeviceId(UUID.randomUUID().toString());
            return user;
        }).flatMap(user -> isRegistration ? dataManager.registerUser(user) : dataManager.loginUser(user));
    }
}
