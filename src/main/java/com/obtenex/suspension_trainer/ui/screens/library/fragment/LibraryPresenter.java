/*
 * Each method answers its view through a callback rather than a return value. getExercises clears
 * the update flag, fetches the exercises on the io scheduler and filters them on the main thread
 * against the stored library filter. checkShouldUpdate reads that flag, which
 * FilterPresenter.saveFilter raises, so a saved filter makes the view reload.
 */
package com.obtenex.suspension_trainer.ui.screens.library.fragment;

import com.crashlytics.android.Crashlytics;
import com.obtenex.suspension_trainer.base.BaseApiPresenter;
import com.obtenex.suspension_trainer.data.DataManager;
import com.obtenex.suspension_trainer.data.model.Data;
import com.obtenex.suspension_trainer.data.model.Exercise;
import com.obtenex.suspension_trainer.data.model.ExercisesCollection;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Presenter of the library: fetches the current program's exercises and keeps those that match the
 * stored library filter; without a stored filter (the default program) every exercise is shown.
 */
public class LibraryPresenter extends BaseApiPresenter<LibraryContract.View> implements LibraryContract.Presenter {

    @Inject
    public LibraryPresenter(DataManager dataManager, CompositeDisposable compositeDisposable) {
        super(dataManager, compositeDisposable);
    }

    @Override
    public void checkSubscription() {
        // Read synchronously from stored data, with no network call.
        getMvpView().onUserSubscribed(getDataManager().isUserSubscribed());
    }

    @Override
    public void getExercises() {
        // The list about to load reflects the current program and filter.
        getDataManager().setShouldUpdateLibrary(false);
        // Exercises are fetched from the training_programs collection for the current program id.
        getCompositeDisposable().add(getDataManager().getExercisesCollection("training_programs",
                getDataManager().getCurrentTrainingProgramId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribeWith(new DisposableObserver<ExercisesCollection>() {
                    @Override
                    public void onNext(ExercisesCollection exercisesCollection) {
                        // The stored filter is read at delivery time, so a filter saved during the
                        // fetch already applies.
                        List<Exercise> exercises = filter(exercisesCollection.getExercises(), getDataManager().getLibraryFilters());
                        if (exercises.isEmpty()) {
                            getMvpView().onEmptyList();
                        } else {
                            getMvpView().loadExercises(exercises);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The view is told the list is empty, so it does not stay waiting for a
                        // result that never comes.
                        getMvpView().onEmptyList();
                        Crashlytics.logException(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    @Override
    public void checkShouldUpdate() {
        // The flag is cleared when getExercises starts, so it stays raised only until the next
        // load.
        if (getDataManager().shouldUpdateLibrary()) {
            getMvpView().updateExercises();
        }
    }

    /**
     * The exercises that, in every filter group, belong to one of the selected filters or to none
     * of the group's filters at all (an exercise that needs no equipment, say).
     */
    private static List<Exercise> filter(List<Exercise> exercises, Data.FilterCollection filters) {
        // The fetched list itself is returned, not a copy.
        if (filters == null) {
            return exercises;
        }
        List<Exercise> matching = new ArrayList<>();
        for (Exercise exercise : exercises) {
            boolean matches = true;
            // An exercise must pass every filter group to be kept.
            for (Data.FilterType type : Data.FilterType.values()) {
                List<Integer> ids = exercise.getFilterIds(type);
                // An exercise with no ids in the group passes it whatever is selected; with no
                // filter selected in a group, only such exercises pass.
                boolean inGroup = ids.isEmpty();
                for (Data.Filter selected : filters.getFilters(type)) {
                    // With filter 1 selected, ids [1, 2] pass the group, ids [2] fail it, and ids
                    // [] pass it.
                    inGroup |= ids.contains(selected.getId());
                }
                // One failed group rejects the exercise, even if it passes all the others.
                matches &= inGroup;
            }
            if (matches) {
                matching.add(exercise);
            }
        }
        return matching;
    }
}
