package com.obtenex.suspension_trainer.ui.screens.exercise;

/**
 * What the ExerciseNavigationController asks of the exercise screen: the title, the transition and
 * rest screens, the end of the workout and the report of a workout without exercises.
 */
public interface ExerciseUpdateListener {

    void updateTitle(int exercisePosition, int exerciseTotal);

    void showTransition(TransitionScreenType type, int nextIndex);

    void showRest(int exercisePosition, int nextExercisePosition);

    void onFinishWorkout();

    void onMissingExercises();
}
