/*
 * Supplies the home selector with its program list and loads the data for a program the user
 * picks. getPrograms passes the data manager's programs and category change positions straight to
 * the view. loadProgram records the chosen id and asks for a library update. If no saved program
 * or persisted levels exist, it fetches the levels and stores them. It then calls
 * loadLibraryFilters, which fetches filters only when they are missing. Each path ends in exactly
 * one onProgramLoaded call, true on success and false if any fetch fails. The fetch subscriptions
 * are held in the shared composite disposable.
 */
package com.obtenex.suspension_trainer.ui.screens.main.home_selector;

import android.util.Log;

import com.obtenex.suspension_trainer.base.BaseApiRepeatPresenter;
import com.obtenex.suspension_trainer.data.DataManager;
import com.obtenex.suspension_trainer.data.model.Data;
import com.obtenex.suspension_trainer.data.model.LevelsCollection;
import com.obtenex.suspension_trainer.data.model.TrainingProgram;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class HomeSelectorPresenter extends BaseApiRepeatPresenter<HomeSelectorContract.View> implements HomeSelectorContract.Presenter {

    @Inject
    public HomeSelectorPresenter(DataManager dataManager, CompositeDisposable compositeDisposable) {
        super(dataManager, compositeDisposable);
    }

    @Override
    public void getPrograms() {
        // Both lists come from the data manager in one call, so the view sets up its adapter from
        // a single read.
        getMvpView().loadPrograms(getDataManager().getTrainingPrograms(), getDataManager().getCategoryChanges());
    }

    @Override
    public void loadProgram(int programId) {
        // The progress overlay goes up first and stays until onProgramLoaded is called on one of
        // the paths below.
        getMvpView().showLoading();
        // The current id is stored before the checks below, including isDefaultProgramId and the
        // saved-program lookup.
        getDataManager().setCurrentTrainingProgramId(programId);
        getDataManager().setShouldUpdateLibrary(true);
        // For the default program id, the no-argument lookup is used instead of the lookup by id.
        TrainingProgram savedTrainingProgram = (!getDataManager().isDefaultProgramId()) ? getDataManager().getSavedTrainingProgram(programId) : getDataManager().getSavedTrainingProgram();
        // A missing saved program or unpersisted levels both trigger a fresh save and levels
        // fetch; otherwise the presenter goes straight to the filters.
        if (savedTrainingProgram == null || !getDataManager().areLevelsPersisted()) {
            getDataManager().saveTrainingProgram(programId);
            // The fetch runs on the IO scheduler and delivers results on the main thread, so the
            // callbacks can touch the view.
            getCompositeDisposable().add(getDataManager().getLevelsCollection("training_programs", programId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribeWith(new DisposableObserver<LevelsCollection>() {
                    @Override
                    public void onNext(LevelsCollection levelsCollection) {
                        // Levels are stored before the filter step, so onProgramLoaded(true) only
                        // comes after both steps finish.
                        getDataManager().saveLevels(programId, levelsCollection);
                        loadLibraryFilters(programId);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("LEVELS FETCH", "ERROR");
                        // A levels failure reports false at once and the filter step is skipped.
                        getMvpView().onProgramLoaded(false);
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
        }
        else
            loadLibraryFilters(programId);

    }

    @Override
    public void loadLibraryFilters(int programId) {
        // The filter fetch is skipped for the default program, or when filters are already stored,
        // and success is reported at once.
        if (!getDataManager().isDefaultProgramId() && getDataManager().getLibraryFilters() == null) {
            getCompositeDisposable().add(getDataManager().getFilterCollection(programId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribeWith(new DisposableObserver<Data.FilterCollection>() {
                    @Override
                    public void onNext(Data.FilterCollection filterCollection) {
                        // The filter collection is saved under this program id before the view is
                        // told that loading succeeded.
                        getDataManager().saveFilterCollection(programId, filterCollection);
                        getMvpView().onProgramLoaded(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A filter failure reports false, even though the levels may already have
                        // been saved.
                        getMvpView().onProgramLoaded(false);
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
        } else
            getMvpView().onProgramLoaded(true);
    }
}
