/*
 * Dagger component that builds trainer-selection dependencies from the app component's DataManager
 * and injects a presenter and a trainer list into TrainerSelectionActivity. The Builder requires
 * both the module and the app component before build succeeds. initialize creates the provider
 * chain once. The presenter provider is wrapped in DoubleCheck, so one presenter is reused for
 * each component instance. The trainer list, by contrast, is rebuilt on every inject call from a
 * new presenter, separate from the injected one.
 */
package com.obtenex.suspension_trainer.ui.screens.trainer_selection;

import com.obtenex.suspension_trainer.WorkoutAppComponent;
import com.obtenex.suspension_trainer.data.DataManager;
import com.obtenex.suspension_trainer.data.model.Trainer;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class DaggerTrainerSelectionComponent implements TrainerSelectionComponent {
  /**
   * Adapts workoutAppComponent.getDataManager into a Provider, with a null check on each get.
   */
  private WorkoutAppComponentDataManagerProvider getDataManagerProvider;

  /**
   * DoubleCheck caches the first presenter it creates, so later get calls on this component return
   * that same instance.
   */
  private Provider<TrainerSelectionContract.Presenter> providesPresenterProvider;

  private TrainerSelectionPresenter_Factory trainerSelectionPresenterProvider;

  private TrainerSelectionModule trainerSelectionModule;
  private WorkoutAppComponent workoutAppComponent;

  private DaggerTrainerSelectionComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() { return new Builder(); }

  /**
   * Creates a new presenter on each call rather than using the cached one in
   * providesPresenterProvider.
   */
  private TrainerSelectionPresenter getTrainerSelectionPresenter() {
    return new TrainerSelectionPresenter(
        Preconditions.checkNotNull(
            workoutAppComponent.getDataManager(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * The list comes from the module's providesTrainers, which is given a freshly built presenter;
   * nothing is cached, so each call recomputes it.
   */
  private List<Trainer> getListOfTrainer() {
    return TrainerSelectionModule_ProvidesTrainersFactory.proxyProvidesTrainers(
        trainerSelectionModule, getTrainerSelectionPresenter());
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Must be created first because the presenter factory on the next line takes it as input.
    this.getDataManagerProvider = new WorkoutAppComponentDataManagerProvider(builder.workoutAppComponent);
    this.trainerSelectionPresenterProvider = TrainerSelectionPresenter_Factory.create(getDataManagerProvider);
    this.providesPresenterProvider =
        DoubleCheck.provider(
            TrainerSelectionModule_ProvidesPresenterFactory.create(
                builder.trainerSelectionModule, trainerSelectionPresenterProvider));
    // Kept for getListOfTrainer and getTrainerSelectionPresenter, which do not go through the
    // provider chain.
    this.trainerSelectionModule = builder.trainerSelectionModule;
    this.workoutAppComponent = builder.workoutAppComponent;
  }

  @Override
  public void inject(TrainerSelectionActivity target) {
    injectTrainerSelectionActivity(target);
  }

  private TrainerSelectionActivity injectTrainerSelectionActivity(
      TrainerSelectionActivity instance) {
    // The presenter is set before the trainer list, and the two come from different presenter
    // instances.
    TrainerSelectionActivity_MembersInjector.injectMPresenter(instance, providesPresenterProvider.get());
    TrainerSelectionActivity_MembersInjector.injectMTrainers(instance, getListOfTrainer());
    return instance;
  }

  public static final class Builder {
    private TrainerSelectionModule trainerSelectionModule;
    private WorkoutAppComponent workoutAppComponent;

    private Builder() {
    }

    public TrainerSelectionComponent build() {
      // build fails with an IllegalStateException naming whichever dependency was never set.
      if (trainerSelectionModule == null) {
        throw new IllegalStateException(
            TrainerSelectionModule.class.getCanonicalName() + " must be set");
      }
      if (workoutAppComponent == null) {
        throw new IllegalStateException(
            WorkoutAppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerTrainerSelectionComponent(this);
    }

    public Builder trainerSelectionModule(TrainerSelectionModule trainerSelectionModule) {
      // A null argument is rejected with a NullPointerException at the moment it is set, not later
      // at build time.
      this.trainerSelectionModule = Preconditions.checkNotNull(trainerSelectionModule);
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
      // Throws with this message if the app component returns null for a DataManager.
      return Preconditions.checkNotNull(
          workoutAppComponent.getDataManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
