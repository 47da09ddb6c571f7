/*
 * Builds the login screen's object graph and injects presenters into the login activity and login
 * fragments. The Builder needs both a LoginModule and a WorkoutAppComponent before build.
 * initialize then chains providers: the DataManager comes from the app component, the two
 * presenter factories take it (the fragment one also takes a CompositeDisposable), and the
 * LoginModule provider methods wrap them. Providers wrapped in DoubleCheck create their value once
 * per component, so every injection from one component gets the same activity presenter, fragment
 * presenter and disposable.
 */
package com.obtenex.suspension_trainer.ui.screens.auth.login;

import com.obtenex.suspension_trainer.WorkoutAppComponent;
import com.obtenex.suspension_trainer.data.DataManager;
import com.obtenex.suspension_trainer.ui.screens.auth.login.fragment.BaseLoginFragment;
import com.obtenex.suspension_trainer.ui.screens.auth.login.fragment.BaseLoginFragment_MembersInjector;
import com.obtenex.suspension_trainer.ui.screens.auth.login.fragment.LoginFragmentContract;
import com.obtenex.suspension_trainer.ui.screens.auth.login.fragment.LoginFragmentPresenter_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class DaggerLoginComponent implements LoginComponent {
  private WorkoutAppComponentDataManagerProvider getDataManagerProvider;

  private Provider<LoginContract.Presenter> providesPresenterProvider;

  private Provider<CompositeDisposable> providesCompositeDisposableProvider;

  private LoginFragmentPresenter_Factory loginFragmentPresenterProvider;

  private Provider<LoginFragmentContract.Presenter> provideFragmentPresenterProvider;

  private LoginPresenter_Factory loginPresenterProvider;

  private DaggerLoginComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // This provider asks the app component for a DataManager on every get and keeps nothing
    // itself.
    this.getDataManagerProvider =
        new WorkoutAppComponentDataManagerProvider(builder.workoutAppComponent);

    // Order matters: each provider is built from fields assigned above it, so moving a line would
    // hand a null field to a factory.
    this.loginPresenterProvider = LoginPresenter_Factory.create(getDataManagerProvider);

    this.providesPresenterProvider =
        DoubleCheck.provider(
            LoginModule_ProvidesPresenterFactory.create(builder.loginModule, loginPresenterProvider));

    this.providesCompositeDisposableProvider =
        DoubleCheck.provider(
            LoginModule_ProvidesCompositeDisposableFactory.create(builder.loginModule));

    // Not wrapped in DoubleCheck, so it makes a new presenter on each get; sharing is left to the
    // DoubleCheck wrapper around the module provider below.
    this.loginFragmentPresenterProvider =
        LoginFragmentPresenter_Factory.create(
            getDataManagerProvider, providesCompositeDisposableProvider);

    this.provideFragmentPresenterProvider =
        DoubleCheck.provider(
            LoginModule_ProvideFragmentPresenterFactory.create(
                builder.loginModule, loginFragmentPresenterProvider));
  }

  @Override
  public void inject(LoginActivity loginActivity) {
    injectLoginActivity(loginActivity);
  }

  @Override
  public void inject(BaseLoginFragment baseLoginFragment) {
    injectBaseLoginFragment(baseLoginFragment);
  }

  private LoginActivity injectLoginActivity(LoginActivity instance) {
    LoginActivity_MembersInjector.injectMPresenter(instance, providesPresenterProvider.get());
    return instance;
  }

  /**
   * Every BaseLoginFragment injected from this component receives the same cached presenter
   * instance.
   */
  private BaseLoginFragment injectBaseLoginFragment(BaseLoginFragment instance) {
    BaseLoginFragment_MembersInjector.injectMPresenter(
        instance, provideFragmentPresenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private LoginModule loginModule;

    private WorkoutAppComponent workoutAppComponent;

    private Builder() {}

    /**
     * Fails fast with the missing dependency's class name instead of building a component with
     * null inputs.
     */
    public LoginComponent build() {
      if (loginModule == null) {
        throw new IllegalStateException(com.obtenex.suspension_trainer.ui.screens.auth.login.LoginModule.class.getCanonicalName() + " must be set");
      }
      if (workoutAppComponent == null) {
        throw new IllegalStateException(WorkoutAppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerLoginComponent(this);
    }

    public Builder loginModule(LoginModule loginModule) {
      // checkNotNull rejects null here, so the checks in build only catch a setter that was never
      // called.
      this.loginModule = Preconditions.checkNotNull(loginModule);
      return this;
    }

    public Builder workoutAppComponent(WorkoutAppComponent workoutAppComponent) {
      this.workoutAppComponent = Preconditions.checkNotNull(workoutAppComponent);
      return this;
    }
  }

  private static class WorkoutAppComponentDataManagerProvider implements Provider<DataManager> {
    private final WorkoutAppComponent workoutAppComponent;

    WorkoutAppComponentDataManagerProvider(WorkoutAppComponent workoutAppComponent) {
      this.workoutAppComponent = workoutAppComponent;
    }

    @Override
    public DataManager get() {
      // Turns a null from the app component into a NullPointerException carrying this message at
      // the point of use.
      return Preconditions.checkNotNull(
          workoutAppComponent.getDataManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
