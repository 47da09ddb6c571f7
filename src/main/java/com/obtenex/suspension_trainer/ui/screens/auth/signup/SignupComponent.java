/*
 * Activity-scoped sign-up graph. DataManager comes from the app component, and the presenter and
 * disposable bindings come from SignupModule.
 */
package com.obtenex.suspension_trainer.ui.screens.auth.signup;

import com.obtenex.suspension_trainer.WorkoutAppComponent;
import com.obtenex.suspension_trainer.base.PerActivity;

import dagger.Component;

@PerActivity
@Component(dependencies = WorkoutAppComponent.class, modules = SignupModule.class)
public interface SignupComponent {

    void inject(SignupActivity signupActivity);
}
