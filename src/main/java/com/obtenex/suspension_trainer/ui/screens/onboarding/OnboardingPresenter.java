/*
 * Loads and checks the data the onboarding screen needs, using the DataManager's stored flags to
 * decide whether each piece of remote content has to be fetched. Each fetch subscribes on the io
 * scheduler and delivers on the main thread, and results go back to the view. getLevels starts a
 * chain in which each step either fetches and saves its content or skips the fetch, and then calls
 * the next step: levels, home screen images, library filters, then cross-promotion. The chain ends
 * in fetchComplete, or in fetchFailed at the first request that errors. Every subscription goes
 * into the CompositeDisposable the base presenter holds, and checkSubscription reports
 * onSubscriptionChecked on every path.
 */
package com.obtenex.suspension_trainer.ui.screens.onboarding;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.obtenex.suspension_trainer.base.BasePurchasePresenter;
import com.obtenex.suspension_trainer.data.DataManager;
import com.obtenex.suspension_trainer.data.helper.RxHelper;
import com.obtenex.suspension_trainer.data.model.CrossPromo;
import com.obtenex.suspension_trainer.data.model.Data;
import com.obtenex.suspension_trainer.data.model.LevelsCollection;
import com.obtenex.suspension_trainer.data.model.Status;
import com.obtenex.suspension_trainer.data.model.TrainingProgram;
import com.obtenex.suspension_trainer.data.model.UserResponse;
import com.obtenex.suspension_trainer.utils.DateTimeUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;

import javax.inject.Inject;

public class OnboardingPresenter extends BasePurchasePresenter<OnboardingContract.View> implements OnboardingContract.Presenter {

    @Inject
    public OnboardingPresenter(DataManager manager, CompositeDisposable compositeDisposable) {
        super(manager, compositeDisposable);
    }


    @Override
    public void getData(boolean forceUpdate, DisposableObserver<Data> callback) {
        // The fetch is skipped only when app data and library filters are both stored and no
        // refresh was asked for. In that case the view starts onboarding directly and the callback
        // is never called.
        if (getDataManager().isAppDataPersisted() && !forceUpdate && getDataManager().hasLibraryFilters()) {
            getMvpView().startOnboardingFlow();
        } else {
            // forceUpdate only decides whether a request is made. The request itself is always
            // built with false, and the result goes to the caller's observer.
            getCompositeDisposable().add(
                    getDataManager().getData(false)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .unsubscribeOn(Schedulers.io())
                            .subscribeWith(callback)
            );
        }
    }

    @Override
    public void saveData(Data data) {
        getDataManager().saveWorkoutAppData(data);
    }

    @Override
    public void loadTrainingProgram() {
        getDataManager().getSavedTrainingProgram();
    }

    @Override
    public boolean checkHasOnboarded() {
        return getDataManager().hasOnboarded();
    }

    @Override
    public void setHasOnboarded() {
        getDataManager().setHasOnboarded(true);
    }

    @Override
    public boolean areLevelsNotPersisted() {
        return !getDataManager().areLevelsPersisted();
    }

    @Override
    public void checkSubscription() {
        // The server is asked only when all three hold: an expiry date is stored, that date has
        // passed, and an auth token exists. For example, a token with no stored expiry date, or a
        // date still in the future, answers the view at once with no request.
        if (getDataManager().getSubscriptionExpiryDate() == null || !DateTimeUtils.isExpired(getDataManager().getSubscriptionExpiryDate()) || getDataManager().getAuthToken() == null) {
            getMvpView().onSubscriptionChecked();
        } else {
            // The token is non-null here because the condition above routed the null case to the
            // other branch.
            Observable<UserResponse> userResponseObservable = getDataManager().checkSubscription(getDataManager().getAuthToken().getAccessToken());
            getCompositeDisposable().add(
                    userResponseObservable
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .unsubscribeOn(Schedulers.io())
                            .subscribeWith(new DisposableObserver<UserResponse>() {
                                @Override
                                public void onNext(UserResponse userResponse) {
                                    // A response whose status is not SUCCESS leaves the stored
                                    // subscribed flag as it was.
                                    if (userResponse.getStatus() == Status.SUCCESS) {
                                        // Any positive day count marks the user as subscribed and
                                        // stores the returned user. Zero or a negative count
                                        // clears the flag.
                                        if (userResponse.getUser().getSubscriptionDaysRemaining() > 0) {
                                            getDataManager().setIsUserSubscribed(true);
                                            getDataManager().saveUserData(userResponse.getUser());
                                            Log.e("UPDATE SUBSCRIPTION", "SUCCEEDED: EXPIRES IN " + String.valueOf(userResponse.getUser().getSubscriptionDaysRemaining()) + " DAYS");
                                        } else {
                                            getDataManager().setIsUserSubscribed(false);
                                        }
                                    }
                                    // The view is told the check finished whatever the outcome, so
                                    // it is never left waiting.
                                    getMvpView().onSubscriptionChecked();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // A failed request also completes the check, so the view
                                    // carries on with whatever subscription state was already
                                    // stored.
                                    getMvpView().onSubscriptionChecked();
                                    Log.e("UPDATE SUBSCRIPTION", "FAILED: " + e.toString());
                                    Crashlytics.logException(e);
                                }

                                @Override
                                public void onComplete() {
                                }
                            })
            );
        }
    }

    @Override
    public void getLastUpdated(DisposableObserver<Data> callback) {
        // An id of 0 is treated as having no usable app record, so the timestamp request needs
        // stored data with a non-zero id.
        if (getDataManager().isAppDataPersisted() && getDataManager().getWorkoutAppData().getWorkoutApp().getId() != 0) {
            getCompositeDisposable().add(
                    getDataManager().getLastUpdated(String.valueOf(getDataManager().getWorkoutAppData().getWorkoutApp().getId()))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .unsubscribeOn(Schedulers.io())
                            .subscribeWith(callback)
            );
        } else {
            // With no stored app record there is nothing to compare against, so the view is told
            // to force a full update.
            getMvpView().forceUpdate(true);
        }
    }

    @Override
    public boolean getShouldUpdate(String dateFormat, Date lastUpdated) {
        return getDataManager().shouldUpdate(dateFormat, lastUpdated);
    }

    @Override
    public void getLevels() {
        // The view is told the levels step has started only when levels actually have to be
        // downloaded.
        if (areLevelsNotPersisted()) {
            getMvpView().updateOnboardingCheck(OnboardingActivity.ProcessType.LEVELS);
            RxHelper.getLevels(getCompositeDisposable(), getDataManager(), new DisposableObserver<LevelsCollection>() {
                @Override
                public void onNext(LevelsCollection levelsCollection) {

                    // Levels for the default program are saved under id 0, and those for any other
                    // program under the current program id. For example, a selected program 7
                    // saves under 7.
                    int trainingProgramId = 0;
                    if (!getDataManager().isDefaultProgramId()) {
                        trainingProgramId = getDataManager().getCurrentTrainingProgramId();
                    }

                    getDataManager().saveLevels(
                            trainingProgramId,
                            levelsCollection
                    );
                    // The chain continues only after the levels are saved.
                    loadHomeScreenImages();
                }

                @Override
                public void onError(Throwable e) {
                    Log.e("LEVELS FETCH", "ERROR");
                    // A failure here stops the chain, and the later steps do not run.
                    getMvpView().fetchFailed();
                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            // When levels are already stored, the chain goes straight to the next step.
            loadHomeScreenImages();
        }
    }

    @Override
    public void checkCrossPromotion() {
        // The status is requested only while cross-promotion is not yet enabled and app data
        // exists to supply the app id. Once it is enabled, later calls complete at once.
        if (!getDataManager().getIsCrossPromoEnabled() && getDataManager().isAppDataPersisted()) {
            getCompositeDisposable().add(
                    getDataManager().getCrossPromoStatus(getDataManager().getWorkoutAppData().getWorkoutApp().getId())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .unsubscribeOn(Schedulers.io())
                            .subscribeWith(new DisposableObserver<CrossPromo>() {
                                @Override
                                public void onNext(CrossPromo crossPromo) {

                                    // A null promo or a null info leaves the stored flag and URL
                                    // unchanged, but the chain still completes.
                                    if (crossPromo != null && crossPromo.getInfo() != null) {
                                        getDataManager().setCrossPromoEnabled(crossPromo.getInfo().isCrossPromoReady());
                                        getDataManager().setCrossPromoUrl(crossPromo.getInfo().getCrossPromoAppStoreUrl());
                                    }

                                    getMvpView().fetchComplete();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    Log.e("DISCOVERY FETCH", "ERROR");
                                    getMvpView().fetchFailed();
                                }

                                @Override
                                public void onComplete() {

                                }
                            })
            );
        } else {
            // Skipping the request still ends the chain with fetchComplete.
            getMvpView().fetchComplete();
        }
    }

    @Override
    public void saveProgramSelection(TrainingProgram selection) {
        // The id is stored before isDefaultProgramId is read, so that check sees the state after
        // the new selection.
        getDataManager().setCurrentTrainingProgramId(selection.getId());
        getDataManager().saveTrainingProgram(getDataManager().isDefaultProgramId(), selection);
    }

    @Override
    public void loadHomeScreenImages() {
        // Images are fetched only for a program other than the default one and only when none are
        // stored.
        if (!getDataManager().isDefaultProgramId() && !getDataManager().areHomeScreenImagesPersisted()) {
            getCompositeDisposable().add(
                    getDataManager().getHomeScreenImageCollection(getDataManager().getCurrentTrainingProgramId())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .unsubscribeOn(Schedulers.io())
                            .subscribeWith(new DisposableObserver<Data.WorkoutApp>() {
                                @Override
                                public void onNext(Data.WorkoutApp workoutApp) {
                                    // Images are saved under the current program id read at
                                    // response time.
                                    getDataManager().saveHomeScreenImages(
                                            getDataManager().getCurrentTrainingProgramId(),
                                            workoutApp.getHomeScreenImageCollection()
                                    );
                                    // After saving, the chain goes on to filters for the same
                                    // program.
                                    loadLibraryFilters(getDataManager().getCurrentTrainingProgramId());
                                }

                                @Override
                                public void onError(Throwable e) {
                                    Log.e("LEVELS FETCH", "ERROR");
                                    getMvpView().fetchFailed();
                                }

                                @Override
                                public void onComplete() {

                                }
                            })
            );
        } else {
            // The filters step runs with the current program id even when no image request was
            // made.
            loadLibraryFilters(getDataManager().getCurrentTrainingProgramId());
        }
    }

    @Override
    public void loadLibraryFilters(int id) {
        // Filters are fetched only for a program other than the default one and only when none are
        // stored. Otherwise the chain moves on to cross-promotion.
        if (!getDataManager().isDefaultProgramId() && getDataManager().getLibraryFilters() == null) {
            getCompositeDisposable().add(
                    getDataManager().getFilterCollection(id)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .unsubscribeOn(Schedulers.io())
                            .subscribeWith(new DisposableObserver<Data.FilterCollection>() {
                                @Override
                                public void onNext(Data.FilterCollection filterCollection) {
                                    // Filters are saved under the id passed in, which the
                                    // anonymous observer captures because it is effectively final.
                                    getDataManager().saveFilterCollection(id, filterCollection);
                                    checkCrossPromotion();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    getMvpView().fetchFailed();
                                }

                                @Override
                                public void onComplete() {

                                }
                            })
            );

        } else {
            checkCrossPromotion();
        }
    }

    @Override
    public TrainingProgram getDefaultProgram() {
        // Requires stored workout app data, and reads the program from it without fetching.
        return getDataManager().getWorkoutAppData().getWorkoutApp().getTrainingProgram();
    }
}
