package com.obtenex.suspension_trainer.ui.screens.workout;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.WorkoutApplication;
import com.obtenex.suspension_trainer.data.model.ExerciseGroupExercise;
import com.obtenex.suspension_trainer.ui.screens.bottle.BottleActivity;
import com.obtenex.suspension_trainer.ui.screens.exercise.ExerciseActivity;
import com.obtenex.suspension_trainer.ui.screens.settings.DaggerSettingsComponent;
import com.obtenex.suspension_trainer.ui.screens.settings.SettingsComponent;
import com.obtenex.suspension_trainer.ui.screens.settings.SettingsModule;
import com.obtenex.suspension_trainer.ui.screens.settings.fragment.AbstractSettingsActivity;
import com.obtenex.suspension_trainer.ui.screens.settings.fragment.SettingsFragment;
import com.obtenex.suspension_trainer.ui.screens.workout.preview_streaming.WorkoutPreviewStreamingFragment;

import java.util.List;

/**
 * The workout screen that the loading screen opens once a workout is loaded. It shows the preview
 * of the current workout's exercises and, behind the toolbar's settings button, the settings in
 * their dark theme (not from an exercise). The start button runs the exercise flow from the
 * exercise selected in the preview. The flow marks each exercise it finishes in the completion
 * state, which the preview shows when it reloads on resume.
 */
public class WorkoutActivity extends AbstractSettingsActivity implements SettingsFragment.SampleAudioListener {

    /**
     * Request code of the exercise flow.
     */
    private static final int REQUEST_EXERCISE = 23549;

    Toolbar mToolbar;

    View mSettingsContainer;

    View mStart;

    private WorkoutComponent mComponent;
    private SettingsComponent mSettingsComponent;
    private WorkoutPreviewStreamingFragment mPreviewFragment;
    /**
     * Position of the exercise selected in the preview; the preview selects the first one when it
     * loads.
     */
    private int mSelectedExercise = 0;
    /**
     * Set when a trainer is chosen in the settings: the workout's content is kept per trainer, so
     * the loading screen fetches the new trainer's when the settings close.
     */
    private boolean mIsTrainerChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout and both components exist before super.onCreate, so the fragments added in
        // initializeUi find their components.
        setContentView(R.layout.activity_workout);
        mComponent = DaggerWorkoutComponent.builder()
                .workoutAppComponent(((WorkoutApplication) getApplicationContext()).getWorkoutAppComponent())
                .workoutModule(new WorkoutModule(this))
                .build();
        mSettingsComponent = DaggerSettingsComponent.builder()
                .workoutAppComponent(((WorkoutApplication) getApplicationContext()).getWorkoutAppComponent())
                .settingsModule(new SettingsModule(this))
                .build();

        super.onCreate(savedInstanceState);

        mToolbar = findViewById(R.id.workout_tool_bar);
        mSettingsContainer = findViewById(R.id.workout_settings_container);
        mStart = findViewById(R.id.workout_start);
    }

    /**
     * initializeUi reaches into the preview's views, which exist only once the activity has
     * started.
     */
    @Override
    protected boolean isInitializedAfterCreate() {
        return true;
    }

    public WorkoutComponent getWorkoutComponent() {
        return mComponent;
    }

    @Override
    public SettingsComponent getSettingsComponent() {
        return mSettingsComponent;
    }

    @Override
    protected void initializeUi() {
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
        }
        mToolbar.setNavigationIcon(R.drawable.toolbar_arrow_white);
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());

        mPreviewFragment = WorkoutPreviewStreamingFragment.newInstance();
        SettingsFragment settingsFragment = SettingsFragment.newInstance(true, false);
        settingsFragment.setSampleAudioListener(this);
        // Added at once, so the preview's views exist for the lock's listener below.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.workout_preview_container, mPreviewFragment)
                .replace(R.id.workout_settings_container, settingsFragment)
                .commitNow();

        // The preview's lock covers the player for those who are not subscribed; a tap on it
        // opens the paywall.
        findViewById(R.id.workout_player_lock).setOnClickListener(v -> mPreviewFragment.launchPaywall());
        findViewById(R.id.workout_settings).setOnClickListener(v -> showSettings(
                mSettingsContainer.getVisibility() != View.VISIBLE));
        mStart.setOnClickListener(v -> {
            mPreviewFragment.stopPlayer();
            startActivityForResult(ExerciseActivity.getNewIntent(this, getFirstSetPosition(mSelectedExercise)), REQUEST_EXERCISE);
        });
    }

    private void showSettings(boolean show) {
        if (show) {
            mPreviewFragment.stopPlayer();
        }
        mSettingsContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        mStart.setVisibility(show ? View.GONE : View.VISIBLE);
        if (!show && mIsTrainerChanged) {
            mIsTrainerChanged = false;
            // The loading screen finishes once the content is stored, and the preview reloads
            // when this screen resumes.
            startActivity(BottleActivity.getNewIntent(this, true, false, false));
        }
    }

    @Override
    public void onSampleAudioLoading() {
        mIsTrainerChanged = true;
    }

    @Override
    public void onSampleAudioReady() {
    }

    /**
     * Reloads the preview, for a settings change that alters the workout's exercises.
     */
    public void updatePreview() {
        mPreviewFragment.updateExercises();
    }

    /**
     * The exercise flow shows one screen per set, so it starts at the selected exercise's first set.
     */
    private int getFirstSetPosition(int exercisePosition) {
        List<ExerciseGroupExercise> exercises = ((WorkoutApplication) getApplicationContext())
                .getWorkoutAppComponent().getDataManager().getCurrentExerciseGroupExercises();
        int position = 0;
        for (int i = 0; i < exercisePosition && i < exercises.size(); i++) {
            position += Math.max(1, exercises.get(i).getNumSets());
        }
        return position;
    }

    public void updateExerciseSelected(int position) {
        mSelectedExercise = position;
    }

    @Override
    public void onBackPressed() {
        // Back first closes the settings, then leaves the workout.
        if (mSettingsContainer.getVisibility() == View.VISIBLE) {
            showSettings(false);
        } else {
            super.onBackPressed();
        }
    }
}
