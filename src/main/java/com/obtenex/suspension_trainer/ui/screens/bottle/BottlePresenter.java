/*
 * Loads and persists what the loading screen needs, reporting to the attached view when done or on
 * failure. For a trainer workout, getTrainerAudio, getWorkouts and getExercises form a chain. Each
 * step skips its network call when the data manager reports the data persisted; otherwise it
 * fetches on the io scheduler, saves on the main thread and starts the next step on completion,
 * ending with onDataFetched. For a beats workout, getAudioExercise saves the workout and hands its
 * audio URL to cacheAudioFile, whose progress reaches the view's CacheListener, which then calls
 * getImages. Subscriptions go into the shared CompositeDisposable, and each onError calls
 * onDataError.
 */
package com.obtenex.suspension_trainer.ui.screens.bottle;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.danikula.videocache.CacheListener;
import com.obtenex.suspension_trainer.base.BaseApiPresenter;
import com.obtenex.suspension_trainer.data.DataManager;
import com.obtenex.suspension_trainer.data.model.AudioExerciseContainer;
import com.obtenex.suspension_trainer.data.model.ExercisesCollection;
import com.obtenex.suspension_trainer.data.model.TrainerAudio;
import com.obtenex.suspension_trainer.data.model.WorkoutsCollection;
import com.obtenex.suspension_trainer.utils.ImageCacheListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.Callable;

import javax.inject.Inject;

/**
 * Fetches and caches the data
 * needed by the loading screen
 */

public class BottlePresenter extends BaseApiPresenter<BottleContract.View> implements BottleContract.Presenter {

    @Inject
    public BottlePresenter(DataManager dataManager, CompositeDisposable compositeDisposable) {
        super(dataManager, compositeDisposable);
    }

    @Override
    public String getBackground() {
            // Reads the URL from persisted onboarding material; no request is made.
            return getDataManager().getWorkoutAppData().getWorkoutApp().getOnboardingMaterial().getBackgroundImageUrl();
    }

    @Override
    public void getTrainerAudio() {
        // Persistence is checked per trainer from preferences, so a trainer with no saved audio
        // triggers a download.
        if (!getDataManager().isTrainerAudioPersisted(getDataManager().getPrefSettingsTrainer())) {
            getCompositeDisposable().add(
                    getDataManager().getAudio(getDataManager().getWorkoutAppData().getWorkoutApp().getId(),
                            getDataManager().getPrefSettingsTrainer())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .unsubscribeOn(Schedulers.io())
                            .subscribeWith(new DisposableObserver<TrainerAudio>() {
                                @Override
                                public void onNext(TrainerAudio trainerAudio) {
                                    Log.e("API CALL", "TRAINER AUDIO SUCCESS");
                                    // Each emitted item is saved under the trainer preference as
                                    // read at that moment.
                                    getDataManager().saveTrainerAudio(getDataManager().getPrefSettingsTrainer(), trainerAudio);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    Log.e("API CALL", "TRAINER AUDIO FAILED");
                                    Crashlytics.logException(new Throwable("TRAINER AUDIO API CALL FAILED"));
                                    // Under RxJava's contract onComplete does not follow onError,
                                    // so a failure here stops the chain before getWorkouts.
                                    getMvpView().onDataError();
                                }

                                @Override
                                public void onComplete() {
                                    // The next step starts only after completion, once every
                                    // emitted item has been saved.
                                    getWorkouts();
                                }
                            }));
        } else {
            // Already persisted, so the chain moves on without a request.
            getWorkouts();
        }
    }

    @Override
    public void getWorkouts() {
        if (!getDataManager().areWorkoutsPersisted()) {
            getCompositeDisposable().add(
                    getDataManager().getWorkoutsCollection("training_programs", getDataManager().getCurrentTrainingProgramId())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .unsubscribeOn(Schedulers.io())
                            .subscribeWith(new DisposableObserver<WorkoutsCollection>() {
                                @Override
                                public void onNext(WorkoutsCollection workoutsCollection) {
                                    Log.e("API CALL", "WORKOUTS SUCCESS");
                                    // Saved under the current training program id, which
                                    // persistence checks read through the data manager.
                                    getDataManager().saveWorkouts(getDataManager().getCurrentTrainingProgramId(), workoutsCollection);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    Log.e("API CALL", "WORKOUTS FAILED");
                                    Crashlytics.logException(new Throwable("WORKOUTS API CALL FAILED"));
                                    getMvpView().onDataError();
                                }

                                @Override
                                public void onComplete() {
                                    // Continues the chain only after the workouts have been saved.
                                    getExercises();
                                }
                            }));
        } else {
            getExercises();
        }
    }

    @Override
    public void getExercises() {
        if (!getDataManager().areExercisesPersisted()) {
            getCompositeDisposable().add(
                    getDataManager().getExercisesCollection("training_programs", getDataManager().getCurrentTrainingProgramId())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .unsubscribeOn(Schedulers.io())
                            .subscribeWith(new DisposableObserver<ExercisesCollection>() {
                                @Override
                                public void onNext(ExercisesCollection exercisesCollection) {
                                    Log.e("API CALL", "EXERCISES SUCCESS");
                                    getDataManager().saveExercises(getDataManager().getCurrentTrainingProgramId(), exercisesCollection);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    Log.e("API CALL", "EXERCISES FAILED");
                                    Crashlytics.logException(new Throwable("EXERCISES API CALL FAILED"));
                                    // Ends the chain; onDataFetched is not called.
                                    getMvpView().onDataError();
                                }

                                @Override
                                public void onComplete() {
                                    getMvpView().onDataFetched();
                                }
                            }));
        } else {
            // When everything is persisted, the chain runs without waiting, so the view hears
            // onDataFetched inside initializeUi, before its fill and dots start.
            getMvpView().onDataFetched();
        }
    }

    @Override
    public void getImages(ImageCacheListener listener, boolean isAudioExercise) {
        List<String> images;

        if (isAudioExercise) {
            images = getDataManager().getCurrentAudioWorkoutImages();
        } else {
            images = getDataManager().getExerciseGifs();
        }
        if (!images.isEmpty()) {
            getDataManager().getImages(images, listener);
        } else {
            // With an empty list the listener is called at once, so the caller still moves on.
            listener.onImagesCached();
        }
    }

    @Override
    public void getAudioExercise(String workoutId, String audioId, CacheListener listener) {
        // Unlike the trainer chain, this always fetches; there is no persistence check.
        getCompositeDisposable().add(
                getDataManager().getAudioExercise(workoutId, audioId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .unsubscribeOn(Schedulers.io())
                        .subscribeWith(new DisposableObserver<AudioExerciseContainer>() {
                            @Override
                            public void onNext(AudioExerciseContainer audioExerciseContainer) {
                                Log.e("API CALL", "AUDIO WORKOUT SUCCESS");
                                // The workout is saved before its audio URL is used, so it is
                                // stored even if caching fails.
                                getDataManager().saveAudioWorkout(audioExerciseContainer.getAudioWorkout());
                                cacheAudioFile(audioExerciseContainer.getAudioWorkout().getAudioUrl(), listener);
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.e("API CALL", "AUDIO WORKOUT FAILED" + e.getMessage());
                                Crashlytics.logException(new Throwable("AUDIO WORKOUT API CALL FAILED"));
                                getMvpView().onDataError();
                            }

                            @Override
                            public void onComplete() {

                            }
                        }));
    }

    @Override
    public void cacheAudioFile(String audioUrl, CacheListener listener) {
        // The callable checks the cache on io. If the file is missing it starts caching with the
        // listener and emits false; if the file is cached it emits true.
        getCompositeDisposable().add(
                Observable.fromCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        if (!getDataManager().isAudioCached(audioUrl)) {
                            Log.e("AUDIO WORKOUT CACHE", "CACHE BEGIN");
                            getDataManager().cacheAudio(audioUrl, listener);
                            return false;
                        }
                        return true;
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .unsubscribeOn(Schedulers.io())
                        .subscribeWith(new DisposableObserver<Boolean>() {
                            @Override
                            public void onNext(Boolean audioCacheStatus) {
                                Log.e("AUDIO WORKOUT CACHE", "CACHE STATUS: " + audioCacheStatus.toString());
                                // False means caching was started and progress reaches the
                                // listener directly; true is turned into a single 100 percent call
                                // with a null file.
                                if (audioCacheStatus) {
                                    listener.onCacheAvailable(null, audioUrl, 100);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Also reached if the cache check or cache start throws inside the
                                // callable.
                                getMvpView().onDataError();
                            }

                            @Override
                            public void onComplete() {

                            }
                        })
        );
    }

    @Override
    public void removeCacheListener(CacheListener listener) {
        // Stops progress reports to this listener after the activity has seen 100 percent.
        getDataManager().removeCacheListener(listener);
    }

    @Override
    public void initializeCompletionMap() {
        // The view calls this just before starting WorkoutActivity.
        getDataManager().initializeCurrentExerciseCompletionMap();
    }
}
