/*
 * Builds the onboarding object graph and injects the presenter into OnboardingActivity. The
 * builder needs both the app-wide component and an OnboardingModule. initialize then wires
 * providers in dependency order: the DataManager from the app component, one cached
 * CompositeDisposable, a factory for OnboardingPresenter over both, and the module's cached
 * presenter binding. Each component therefore hands out a single presenter, and OnboardingFragment
 * injection does nothing.
 */
package com.obtenex.suspension_trainer.ui.screens.onboarding;

import com.obtenex.suspension_trainer.WorkoutAppComponent;
import com.obtenex.suspension_trainer.data.DataManager;
import com.obtenex.suspension_trainer.ui.screens.onboarding.fragment.OnboardingFragment;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class DaggerOnboardingComponent implements OnboardingComponent {
  /**
   * Builds a new presenter on each get; it is passed only to the cached
   * providesOnboardingPresenterProvider.
   */
  private OnboardingPresenter_Factory onboardingPresenterProvider;

  private DataManagerProvider getDataManagerProvider;

  private Provider<CompositeDisposable> provideCompositeDisposableProvider;

  private Provider<OnboardingContract.Presenter> providesOnboardingPresenterProvider;

  private DaggerOnboardingComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.getDataManagerProvider =
        new DataManagerProvider(builder.workoutAppComponent);

    // DoubleCheck makes the provider create its value once and return that same instance on every
    // later get from this component.
    this.provideCompositeDisposableProvider =
        DoubleCheck.provider(
            OnboardingModule_ProvideCompositeDisposableFactory.create(
                builder.onboardingModule));

    // Must come after the two providers it takes, which is why the presenter binding is wired
    // last.
    this.onboardingPresenterProvider =
        OnboardingPresenter_Factory.create(
            getDataManagerProvider, provideCompositeDisposableProvider);

    this.providesOnboardingPresenterProvider =
        DoubleCheck.provider(
            OnboardingModule_ProvidesOnboardingPresenterFactory.create(
                builder.onboardingModule, onboardingPresenterProvider));
  }

  @Override
  public void inject(OnboardingActivity activity) {
    injectOnboardingActivity(activity);
  }

  @Override
  public void inject(OnboardingFragment fragment) {}

  private OnboardingActivity injectOnboardingActivity(OnboardingActivity instance) {
    // The activity's mPresenter receives the cached presenter, the same instance on each injection
    // from this component.
    OnboardingActivity_MembersInjector.injectMPresenter(
        instance, providesOnboardingPresenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private WorkoutAppComponent workoutAppComponent;

    private OnboardingModule onboardingModule;

    private Builder() {}

    public OnboardingComponent build() {
      // Both parts are required; the module is checked first, so with both missing the message
      // names OnboardingModule.
      if (onboardingModule == null) {
        throw new IllegalStateException(
            OnboardingModule.class.getCanonicalName() + " must be set");
      }
      if (workoutAppComponent == null) {
        throw new IllegalStateException(
            WorkoutAppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerOnboardingComponent(this);
    }

    public Builder workoutAppComponent(WorkoutAppComponent workoutAppComponent) {
      // checkNotNull throws NullPointerException on null, so a null never reaches build.
      this.workoutAppComponent = Preconditions.checkNotNull(workoutAppComponent);
      return this;
    }

    public Builder onboardingModule(OnboardingModule onboardingModule) {
      this.onboardingModule = Preconditions.checkNotNull(onboardingModule);
      return this;
    }
  }

  private static class DataManagerProvider implements Provider<DataManager> {
    private final WorkoutAppComponent workoutAppComponent;

    DataManagerProvider(WorkoutAppComponent workoutAppComponent) {
      this.workoutAppComponent = workoutAppComponent;
    }

    @Override
    public DataManager get() {
      // The app component is asked on every get rather than once; a null result throws
      // NullPointerException with this message.
      return Preconditions.checkNotNull(
          workoutAppComponent.getDataManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
