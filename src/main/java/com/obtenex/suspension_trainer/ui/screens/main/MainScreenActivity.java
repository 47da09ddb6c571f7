package com.obtenex.suspension_trainer.ui.screens.main;

import android.os.Bundle;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.WorkoutApplication;
import com.obtenex.suspension_trainer.base.ObtenexActivity;

/**
 * The main screen that onboarding opens: its tabs hold the workouts, the library and the settings.
 */
public class MainScreenActivity extends ObtenexActivity {

    private MainScreenComponent mComponent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main_screen);
        mComponent = DaggerMainScreenComponent.builder()
                .workoutAppComponent(((WorkoutApplication) getApplicationContext()).getWorkoutAppComponent())
                .mainScreenModule(new MainScreenModule(this))
                .build();
        super.onCreate(savedInstanceState);
    }

    public MainScreenComponent getMainScreenComponent() {
        return mComponent;
    }

    @Override
    protected void initializeUi() {
    }
}
