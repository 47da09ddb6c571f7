/*
 * Builds the bottle screen's object graph and injects the presenter into BottleActivity. The
 * builder needs both a BottleModule and a WorkoutAppComponent, and build throws when either is
 * missing. initialize wires the providers: each DataManager request goes to the app component. The
 * CompositeDisposable and the presenter are wrapped in DoubleCheck, so each component instance
 * hands out one of each.
 */
package com.obtenex.suspension_trainer.ui.screens.bottle;

import com.obtenex.suspension_trainer.WorkoutAppComponent;
import com.obtenex.suspension_trainer.data.DataManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class DaggerBottleComponent implements BottleComponent {
  private Provider<CompositeDisposable> provideCompositeDisposableProvider;

  private BottlePresenter_Factory bottlePresenterProvider;

  private Provider<BottleContract.Presenter> providesPresenterProvider;

  private DataManagerProvider getDataManagerProvider;

  private DaggerBottleComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each provider is created before the providers that depend on it.
   */
  private void initialize(final Builder builder) {
    this.getDataManagerProvider = new DataManagerProvider(builder.workoutAppComponent);
    this.provideCompositeDisposableProvider = DoubleCheck.provider(BottleModule_ProvideCompositeDisposableFactory.create(builder.bottleModule));
    this.bottlePresenterProvider = BottlePresenter_Factory.create(getDataManagerProvider, provideCompositeDisposableProvider);
    this.providesPresenterProvider = DoubleCheck.provider(BottleModule_ProvidesPresenterFactory.create(builder.bottleModule, bottlePresenterProvider));
  }

  @Override
  public void inject(BottleActivity bottleActivity) {
    injectBottleActivity(bottleActivity);
  }

  private BottleActivity injectBottleActivity(BottleActivity instance) {
    // The presenter comes from a DoubleCheck provider, so repeated injections from this component
    // get the same presenter.
    BottleActivity_MembersInjector.injectMPresenter(instance, providesPresenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private BottleModule bottleModule;

    private WorkoutAppComponent workoutAppComponent;

    private Builder() {
    }

    public BottleComponent build() {
      if (bottleModule == null) {
        throw new IllegalStateException(BottleModule.class.getCanonicalName() + " must be set");
      }
      if (workoutAppComponent == null) {
        throw new IllegalStateException(WorkoutAppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerBottleComponent(this);
    }

    public Builder bottleModule(BottleModule bottleModule) {
      // A null argument is rejected here rather than later in build.
      this.bottleModule = Preconditions.checkNotNull(bottleModule);
      return this;
    }

    public Builder workoutAppComponent(WorkoutAppComponent workoutAppComponent) {
      this.workoutAppComponent = Preconditions.checkNotNull(workoutAppComponent);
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
      // A null DataManager from the app component throws with this message instead of reaching the
      // presenter.
      return Preconditions.checkNotNull(workoutAppComponent.getDataManager(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
