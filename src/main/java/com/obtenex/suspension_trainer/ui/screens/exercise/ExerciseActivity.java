/*
 * Runs a workout's exercises on one screen: it builds its own Dagger component, attaches to the
 * injected presenter, and asks it for the exercise list and the exercise media. These answer
 * through callbacks: initController builds the ExerciseNavigationController from the list, and
 * onAudioSet starts its flow once media is ready and the controller exists and is not loading.
 * Audio completion and rest-screen results go on to the controller, and every exit clears the
 * media and returns RESULT_OK.
 */
package com.obtenex.suspension_trainer.ui.screens.exercise;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.WorkoutApplication;
import com.obtenex.suspension_trainer.base.ObtenexActivity;
import com.obtenex.suspension_trainer.data.model.ExerciseGroupExercise;
import com.obtenex.suspension_trainer.ui.screens.exercise.fragment.ExerciseNavigationController;
import com.obtenex.suspension_trainer.ui.screens.exercise.rest.RestActivity;
import com.obtenex.suspension_trainer.ui.screens.settings.SettingsActivity;
import com.obtenex.suspension_trainer.utils.AudioListener;

import java.util.List;

import javax.inject.Inject;

public class ExerciseActivity extends ObtenexActivity implements ExerciseContract.View,
        AudioListener, ExerciseUpdateListener {

    //<editor-fold desc="Object References">
    private ExerciseNavigationController mController;
    /**
     * Public through getExerciseComponent; since its presenters are cached per component, anything
     * injected from it gets the same presenter instances.
     */
    private ExerciseComponent mComponent;
    /**
     * True while a landscape request made in onCreate is still waiting for its configuration
     * change; initializeUi does nothing until onConfigurationChanged clears it.
     */
    private boolean mIsTurning;
    /**
     * Set when a transition or rest screen is shown and never reset here; read through
     * isShowingTransition.
     */
    private boolean mIsShowingTransition;
    //</editor-fold>

    //<editor-fold desc="@BindView">
    @Nullable
    @BindView(R.id.exercise_tool_bar)
    Toolbar mToolbar;
    @Nullable
    @BindView(R.id.toolbar_title)
    TextView mTitle;
    @Nullable
    @BindView(R.id.toolbar_quit)
    TextView mQuit;
    @BindView(R.id.quit_overlay)
    LinearLayout mQuitOverlay;
    @BindView(R.id.exercise_loading)
    RelativeLayout mLoading;
    @Inject
    ExerciseContract.Presenter mPresenter;
    //</editor-fold>

    public static Intent getNewIntent(Context context, int exerciseStartPos){
        Intent intent = new Intent(context, ExerciseActivity.class);
        intent.putExtra("exerciseStartPosition", exerciseStartPos);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout, component, injection and attachView all come before super.onCreate, so
        // mPresenter and the layout are ready if the base class calls initializeUi from its
        // onCreate.
        setContentView(R.layout.activity_exercise);
        mComponent = DaggerExerciseComponent.builder()
                .workoutAppComponent(((WorkoutApplication) getApplicationContext()).getWorkoutAppComponent())
                .exerciseModule(new ExerciseModule(this))
                .build();
        getExerciseComponent().inject(this);
        mPresenter.attachView(this);
        // When landscape is requested, mIsTurning makes initializeUi wait, and
        // onConfigurationChanged runs the setup after the rotation arrives, so the exercises and
        // media are not requested twice.
        if (mPresenter.getSettingsLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mIsTurning = true;
        }
        else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public ExerciseComponent getExerciseComponent() {
        return mComponent;
    }

    @Override
    protected void initializeUi() {
        if (!mIsTurning) {
            setSupportActionBar(mToolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                getSupportActionBar().setTitle("");
            }
            // The loading view stays up until onAudioSet hides it; the list and the media are
            // requested together and may answer in either order.
            mLoading.setVisibility(View.VISIBLE);
            mPresenter.getExercises();
            mPresenter.setExerciseMedia(this);
        }
    }

    //<editor-fold desc="ExerciseContract">
    @Override
    public void initController(List<ExerciseGroupExercise> exercises) {
        // The start index comes from getNewIntent's extra and defaults to 0 when missing.
        mController = new ExerciseNavigationController(getSupportFragmentManager(), exercises, this,
                getIntent().getIntExtra("exerciseStartPosition", 0));
    }

    @Override
    public void updateTitle(int exercisePosition, int exerciseTotal) {
        if (mTitle != null) {
            // Shows position over total, for example 3 and 10 give "3/10"; skipped when the layout
            // has no toolbar title.
            mTitle.setText(Integer.toString(exercisePosition) + "/" + Integer.toString(exerciseTotal));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                mQuitOverlay.setVisibility(View.VISIBLE);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back never leaves the screen directly: it only shows or hides the quit overlay, and
        // leaving happens through quit_home.
        if (mQuitOverlay.getVisibility() == View.VISIBLE) {
            mQuitOverlay.setVisibility(View.GONE);
        }
        else {
            mQuitOverlay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAudioComplete() {
        mController.onAudioComplete();
    }

    @Override
    public void showTransition(TransitionScreenType type, int nextIndex) {
        mIsShowingTransition = true;
    }

    @Override
    public void showRest(int exercisePosition, int nextExercisePosition) {
        mIsShowingTransition = true;
        // 23548: rest screen request code
        startActivityForResult(RestActivity.getNewIntent(this, exercisePosition, nextExercisePosition), 23548);
    }
    //</editor-fold>

    //<editor-fold desc="@OnClick">
    @OnClick(R.id.quit_home)
    void closeWorkout() {
        onFinishWorkout();
    }

    @OnClick(R.id.quit_return)
    void resumeWorkout() {
        onBackPressed();
    }

    @Nullable
    @OnClick(R.id.toolbar_quit)
    void showQuit() {
        onBackPressed();
    }

    @Nullable
    @OnClick(R.id.toolbar_settings)
    public void onSettingsClicked(){
        Intent intent = new Intent(this, SettingsActivity.class);
        // 23550: settings screen request code
        startActivityForResult(intent, 23550);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 23550 reloads the media: the loading view comes back, the old media is cleared and set
        // again, and onAudioSet ends the wait.
        switch (requestCode){
            case 23548:
                mController.showTransition();
                break;
            case 23550:
                mLoading.setVisibility(View.VISIBLE);
                mPresenter.clearExerciseMedia();
                mPresenter.setExerciseMedia(this);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    //</editor-fold>

    @Override
    public void onFinishWorkout() {
        mPresenter.clearExerciseMedia();
        setResult(RESULT_OK);
        finish();
    }

    //<editor-fold desc="AudioListener">
    @Override
    public void onAudioSet() {
        mLoading.setVisibility(View.GONE);
        // If the media arrives before the exercise list, mController is still null and the flow is
        // not started here.
        if (mController != null && !mController.isLoading()) {
            mController.startFlow();
        }
    }

    public boolean isShowingTransition(){
        return mIsShowingTransition;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-inflating replaces every view, so in the landscape case the views are bound again
        // before initializeUi runs the setup held back in onCreate.
        setContentView(R.layout.activity_exercise);
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            mIsTurning = false;
            setUnbinder(ButterKnife.bind(this));
            initializeUi();
        }
    }
    //</editor-fold>

    @Override
    public void onMissingExercises() {
        // The three log messages tell apart a controller that is still loading, one that is ready,
        // and a missing controller or list; the user then sees a toast and the workout ends.
        if (mController != null && mController.hasExercises()){
            if (mController.isLoading()) {
                Crashlytics.logException(new Throwable("Exercises exist, but Audio set before views instantiated."));
            }
            else {
                Crashlytics.logException(new Throwable("Exercises exist and audio set but views not instantiated."));
            }
        }
        else {
            Crashlytics.logException(new Throwable("Exercises or controller don't exist, so views not instantiated"));
        }
        Toast.makeText(this, "There was an error loading workout, please try again.", Toast.LENGTH_SHORT).show();
        onFinishWorkout();
    }
}
