/*
 * Shows one set of a rep-count exercise. ExerciseNavigationController creates it through
 * newInstance with the exercise position and set arguments. onCreateView inflates the layout,
 * injects dependencies, binds the views and attaches the presenter, and initializeUi then asks the
 * presenter for the rep count. While the countdown runs, the rep number is made transparent and
 * the done button is hidden. setCountdownDone brings them back, and both the done and finish
 * buttons lead to finishExercise. The timer callbacks from the shared view contract are left empty
 * here.
 */
package com.obtenex.suspension_trainer.ui.screens.exercise.fragment;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.ui.screens.exercise.ExerciseComponent;

/**
 * Fragment for exerices that read rep counts instead of time
 */

public class TapExerciseFragment extends BaseExerciseFragment implements ExerciseFragmentContract.View {

    /**
     * The done button is a required binding, but the finish button and the two rep texts may be
     * absent from a layout, so every use of those three fields checks for null first.
     */
    TextView mDoneButton;
    TextView mFinishButton;
    TextView mNumRepsText;
    TextView mRepsText;

    /**
     * Stores the exercise index within the group, the 1-based set number and the set total as
     * arguments. ExerciseNavigationController calls this once per set, so an exercise with 3 sets
     * gives three fragments with set numbers 1, 2 and 3.
     */
    public static TapExerciseFragment newInstance(int exercisePosition, int exerciseSetPosition, int exerciseSetTotal) {
        Bundle args = new Bundle();
        String positionKey = "exercisePosition";
        String setNumberKey = "exerciseSetNumber";
        String setTotalKey = "exerciseSetTotal";
        TapExerciseFragment fragment = new TapExerciseFragment();
        args.putInt(positionKey, exercisePosition);
        args.putInt(setNumberKey, exerciseSetPosition);
        args.putInt(setTotalKey, exerciseSetTotal);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle bundle) {
        View view = inflater.inflate(R.layout.exercise_tap_fragment, parent, false);

        // Injection, view binding and presenter attachment only happen when a component is
        // available. Without one, the inflated view is returned with none of the fields bound.
        ExerciseComponent exerciseComponent = getComponent();
        if (exerciseComponent != null) {
            exerciseComponent.inject(this);
            Unbinder unbinder = ButterKnife.bind(this, view);
            setUnbinder(unbinder);
            mPresenter.attachView(this);
        }
        return view;
    }

    @Override
    protected void initializeUi(View view) {
        super.initializeUi(view);
        // Requests the rep count from the presenter; setRepsText is the view method of this
        // fragment that displays a rep count.
        mPresenter.getReps();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hide pause button when reached by skipping in landscape mode
        if (mFromSkip && getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            mPauseButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void startCountdownTimer() {
        super.startCountdownTimer();
        // Button/number opacity isn't animated
        mDoneButton.setVisibility(View.GONE);
        if (mNumRepsText != null && mRepsText != null) {
            mNumRepsText.setTextColor(mTransparent);
            mRepsText.setTextColor(mTransparent);
        }
    }

    @Override
    protected void setCountdownDone() {
        mPauseButton.setVisibility(View.GONE);
        // On the last exercise the dedicated finish button is shown when the layout has one.
        // Otherwise the done button is reused with the finish-workout label, and both buttons end
        // in finishExercise.
        if (isLastExercise()) {
            if (mFinishButton != null) {
                mFinishButton.setVisibility(View.VISIBLE);
            } else {
                mDoneButton.setVisibility(View.VISIBLE);
                mDoneButton.setText(R.string.finish_workout);
            }
        } else {
            mDoneButton.setVisibility(View.VISIBLE);
        }
        if (mNumRepsText != null && mRepsText != null) {
            mNumRepsText.setTextColor(mTextBlack);
            mRepsText.setTextColor(mTextBlack);
        }
        // The base handling runs only after the buttons and text colours have been restored.
        super.setCountdownDone();
    }

    @Override
    public void setRepsText(int reps) {
        if (mNumRepsText != null) {
            int repsToDisplay = reps;
            // Example: an exercise set to 10 reps that is repeating displays 20.
            if (mPresenter.getIsRepeating(mExercisePosition)) {
                // Double reps if exercise is repeating
                repsToDisplay = reps * 2;
            }
            mNumRepsText.setText(String.valueOf(repsToDisplay));
        }
    }

    @Override
    protected void hideMidText() {
        // Each view is checked separately because any of them can be missing from the bound
        // layout.
        if (mNumRepsText != null) {
            mNumRepsText.setVisibility(View.GONE);
        }
        if (mRepsText != null) {
            mRepsText.setVisibility(View.GONE);
        }
        if (mDoneButton != null) {
            mDoneButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTransitionFinished() {
        super.onTransitionFinished();
        // Restores the rep number and label that hideMidText removes. The done button is left as
        // the countdown handling set it.
        if (mNumRepsText != null) {
            mNumRepsText.setVisibility(View.VISIBLE);
        }
        if (mRepsText != null) {
            mRepsText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles the done button being clicked by finishing the exercise
     */
    void tapDone() {
        // Click target for the done button, wired up by TapExerciseFragment_ViewBinding.
        finishExercise();
    }

    /**
     * Handles the finish button, shown on the last exercise, being clicked by finishing the
     * exercise, which finishes the workout
     */
    void tapFinish() {
        finishExercise();
    }

    // Not used by this class
    @Override
    public void loadTimerText(int timerMinutes, int timerSeconds) {

    }

    /**
     * These overrides are empty because a rep-count exercise has no timer or switch audio, yet the
     * shared view contract still requires them.
     */
    @Override
    public void setTimerLength(int timerLength) {

    }

    @Override
    public void onSwitchAudioReady() {

    }

    /**
     * Nothing to cancel, since this fragment starts no animators of its own.
     */
    @Override
    protected void clearAnimations() {

    }

}
