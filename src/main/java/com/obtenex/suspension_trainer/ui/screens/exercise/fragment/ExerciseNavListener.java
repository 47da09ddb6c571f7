package com.obtenex.suspension_trainer.ui.screens.exercise.fragment;

/**
 * What an exercise fragment asks of the navigation: the previous or next set, the end of the
 * workout, and the title for the set shown.
 */
public interface ExerciseNavListener {

    void showPrevious();

    void showNext(boolean showRest, boolean showTransition);

    void finishWorkout();

    void updateTitle();
}
