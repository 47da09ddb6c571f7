/*
 * Sets up the app once per process: it records the instance, starts Fresco, builds the Dagger
 * component and reads from stored app data which theme activities get. A lifecycle callback
 * applies that theme to each activity as it is created, and setFemale changes it for activities
 * created afterwards.
 */
package com.obtenex.suspension_trainer;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.obtenex.suspension_trainer.data.DataManager;

/**
 * The application: builds the app component, starts Fresco and gives every activity the female
 * or male theme of the app data before it inflates its views.
 */
public class WorkoutApplication extends Application {

    private static WorkoutApplication sInstance;
    private WorkoutAppComponent mWorkoutAppComponent;
    /**
     * Female stays the choice when no app data is stored.
     */
    private boolean mIsFemale = true;

    public static WorkoutApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the component is built, so getInstance is non-null from here on.
        sInstance = this;
        Fresco.initialize(this);
        mWorkoutAppComponent = DaggerWorkoutAppComponent.builder()
                .workoutAppModule(new WorkoutAppModule(this))
                .build();
        DataManager dataManager = mWorkoutAppComponent.getDataManager();
        // On a first launch there is no app data yet, so the default holds.
        if (dataManager.isAppDataPersisted()) {
            mIsFemale = dataManager.getWorkoutAppData().getWorkoutApp().isFemale();
        }
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
                // Read at each activity's creation, so a theme change reaches only activities
                // created later.
                activity.setTheme(mIsFemale ? R.style.AppTheme_Female : R.style.AppTheme_Male);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public WorkoutAppComponent getWorkoutAppComponent() {
        return mWorkoutAppComponent;
    }

    public void setFemale(boolean isFemale) {
        // Kept only in memory; the stored app data decides again at the next launch.
        mIsFemale = isFemale;
    }
}
