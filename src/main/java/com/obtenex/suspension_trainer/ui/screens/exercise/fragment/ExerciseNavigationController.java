package com.obtenex.suspension_trainer.ui.screens.exercise.fragment;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.data.model.ExerciseGroupExercise;
import com.obtenex.suspension_trainer.ui.screens.exercise.ExerciseUpdateListener;
import com.obtenex.suspension_trainer.ui.screens.exercise.TransitionScreenType;

import java.util.ArrayList;
import java.util.List;

/**
 * Navigation controller for handling exercise fragments
 */

public class ExerciseNavigationController implements ExerciseNavListener {

    private FragmentManager mFragmentManager;
    private ArrayList<BaseExerciseFragment> mFragments;
    private BaseExerciseFragment mCurrentFragment;
    private int mPositionInTotal = 0;
    private boolean mHasExercises;
    private boolean mIsLoading;
    private ExerciseUpdateListener mListener;


    /**
     * Builds one fragment per set, so the stack index is a set index, not an exercise index. An
     * exercise with 3 sets followed by one with 1 set gives four fragments: exercise positions
     * 0,0,0,1.
     */
    public ExerciseNavigationController(FragmentManager fragmentManager, List<ExerciseGroupExercise> exercises, ExerciseUpdateListener listener, int position) {
        mFragments = new ArrayList<>();
        mListener = listener;
        mFragmentManager = fragmentManager;

        // An empty list leaves mFragments empty; startFlow then reports onMissingExercises instead
        // of showing anything.
        if (!exercises.isEmpty()) {
            mHasExercises = true;
            // Build fragment stack based on exercises
            for (int i = 0; i < exercises.size(); i++) {
                ExerciseGroupExercise exercise = exercises.get(i);
                int numSets = exercise.getNumSets();
                // A set count of zero or below falls to the single-set branch, so every exercise
                // gets at least one fragment.
                if (numSets > 1) {
                    // Exercise has multiple sets
                    for (int j = 0; j < numSets; j++) {
                        addExerciseFragment(exercise.getTransitionType(), i, j + 1, numSets);
                    }
                } else {
                    // Single set exercise
                    addExerciseFragment(exercise.getTransitionType(), i, 1, 1);
                }
            }
        } else {
            mHasExercises = false;
        }
        mIsLoading = false;
        // Position indexes mFragments (sets), not the exercise list, and is not range-checked
        // here; startFlow uses it directly.
        mPositionInTotal = position;
    }

    /**
     * Add fragments to the stack based on transition type
     *
     * @param type        Type of transition needed
     * @param position    Exercise position in exercise group
     * @param setPosition Position of the current set
     * @param setTotal    Total number of sets
     */
    private void addExerciseFragment(ExerciseGroupExercise.TransitionType type, int position, int setPosition, int setTotal) {
        BaseExerciseFragment fragment;
        if (type == ExerciseGroupExercise.TransitionType.TIMER) {
            fragment = TimedExerciseFragment.newInstance(position, setPosition, setTotal);
        } else {
            fragment = TapExerciseFragment.newInstance(position, setPosition, setTotal);
        }
        fragment.setExerciseNavListener(this);
        mFragments.add(fragment);
    }

    /**
     * Show a specific exercise in the stack
     *
     * @param position Exercise position in the stack
     */
    private void showExercise(int position) {
        showExercise(position, false);
    }

    /**
     * Show a specific exercise in the stack
     *
     * @param position Exercise position in the stack
     * @param skip     Whether the exercise was skipped from within the activity
     */
    private void showExercise(int position, boolean skip) {
        // The index must lie within mFragments; every caller passes mPositionInTotal, which
        // showPrevious and showNext move without bounds checks.
        mCurrentFragment = mFragments.get(position);
        if (mCurrentFragment != null) {
            mCurrentFragment.setFromSkip(skip);
            // The last fragment in the stack is flagged so it can offer finishing the workout
            // instead of moving on.
            mCurrentFragment.setIsLast(position >= mFragments.size() - 1);
        }
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        ft.replace(R.id.exercise_view, mCurrentFragment);
        // Allowing state loss lets navigation run after the activity has saved its state; the
        // replace can then be lost on restore.
        ft.commitAllowingStateLoss();
    }

    /**
     * Start the exercise flow
     */
    public void startFlow() {
        if (mFragments.size() > 0) {
            showExercise(mPositionInTotal);
            // The transition type is set after showExercise so it applies to the fragment just
            // made current.
            mCurrentFragment.setShowTransition(TransitionScreenType.FIRST);
            mCurrentFragment.startTransition();
        } else {
            mListener.onMissingExercises();
        }
    }

    /**
     * Trigger starting of the exercise when audio is done playing
     */
    public void onAudioComplete() {
        // Looks the fragment up by position rather than using mCurrentFragment; both refer to the
        // same fragment after showExercise.
        mFragments.get(mPositionInTotal).onDirectiveAudioComplete();
    }

    /**
     * Update the transition screen to represent the type of transition that will be played
     */
    public void setTransition() {
        // LAST only when the current index is the final fragment of the whole stack, not the final
        // set of one exercise.
        mCurrentFragment.setShowTransition(mPositionInTotal == mFragments.size() - 1 ? TransitionScreenType.LAST : TransitionScreenType.NEXT);
    }

    /**
     * Show the transition screen
     */
    public void showTransition() {
        mCurrentFragment.startTransition();
    }

    /**
     * Show previous exercise from within the stack
     */
    @Override
    public void showPrevious() {
        // Pre-decrement: the position is updated before the lookup, so calling this at position 0
        // moves to -1.
        showExercise(--mPositionInTotal, true);
    }

    /**
     * Show next exercise from within the stack or show rest screen
     *
     * @param showRest       Whether to show the rest screen
     * @param showTransition Whether to show the transition screen
     */
    @Override
    public void showNext(boolean showRest, boolean showTransition) {
        boolean fromSkip = true;
        // The position advances first, so mPositionInTotal - 1 below is the fragment being left
        // and mPositionInTotal the one being shown.
        mPositionInTotal++;
        if (showRest) {
            // Rest receives exercise-group positions from the fragments, not stack indexes, so two
            // sets of one exercise pass equal values.
            mListener.showRest(mFragments.get(mPositionInTotal - 1).getPosition(), mFragments.get(mPositionInTotal).getPosition());
            // Moves reached through rest or transition count as normal progress; only a plain jump
            // counts as a skip.
            fromSkip = false;
        } else if (showTransition) {
            fromSkip = false;
        }
        showExercise(mPositionInTotal, fromSkip);
        if (showTransition) {
            setTransition();
            // The rest screen's closing starts the transition; without one it starts now.
            if (!showRest) {
                showTransition();
            }
        }
    }

    /**
     * Complete the workout
     */
    @Override
    public void finishWorkout() {
        mListener.onFinishWorkout();
    }

    @Override
    public void updateTitle() {
        // Reports a 1-based position against the total number of set fragments, e.g. 3 of 4.
        mListener.updateTitle(mPositionInTotal + 1, mFragments.size());
    }

    public boolean isLoading() {
        return mIsLoading;
    }

    public boolean hasExercises() {
        return mHasExercises;
    }

}
