/*
 * Builds and injects the objects used by the exercise screens. A Builder collects an
 * ExerciseModule and a WorkoutAppComponent, build checks both, and initialize wires a chain from
 * the app component's DataManager through each presenter factory into a cached provider. Each
 * inject call then writes that cached presenter into the target's field, and the fragment also
 * receives a layout manager and an adapter straight from the module. One component instance
 * therefore hands the same presenter of each kind to every target it injects.
 */
package com.obtenex.suspension_trainer.ui.screens.exercise;

import android.support.v7.widget.LinearLayoutManager;

import com.obtenex.suspension_trainer.WorkoutAppComponent;
import com.obtenex.suspension_trainer.data.DataManager;
import com.obtenex.suspension_trainer.ui.screens.exercise.fragment.BaseExerciseFragment;
import com.obtenex.suspension_trainer.ui.screens.exercise.fragment.BaseExerciseFragment_MembersInjector;
import com.obtenex.suspension_trainer.ui.screens.exercise.fragment.ExerciseFragmentContract;
import com.obtenex.suspension_trainer.ui.screens.exercise.fragment.ExerciseFragmentPresenter_Factory;
import com.obtenex.suspension_trainer.ui.screens.exercise.info_landscape.InfoLandscapeActivity;
import com.obtenex.suspension_trainer.ui.screens.exercise.info_landscape.InfoLandscapeActivity_MembersInjector;
import com.obtenex.suspension_trainer.ui.screens.exercise.info_landscape.InfoLandscapeContract;
import com.obtenex.suspension_trainer.ui.screens.exercise.info_landscape.InfoLandscapePresenter_Factory;
import com.obtenex.suspension_trainer.ui.screens.exercise.rest.RestActivity;
import com.obtenex.suspension_trainer.ui.screens.exercise.rest.RestActivity_MembersInjector;
import com.obtenex.suspension_trainer.ui.screens.exercise.rest.RestContract;
import com.obtenex.suspension_trainer.ui.screens.exercise.rest.RestPresenter_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerExerciseComponent implements ExerciseComponent {
  /**
   * Kept for the per-injection calls in getLinearLayoutManager and injectBaseExerciseFragment; the
   * provider chains took their own reference from the builder.
   */
  private ExerciseModule exerciseModule;

  /**
   * Shared by all four presenter factories, so each presenter reads its DataManager from the same
   * app component.
   */
  private DataManagerProvider getDataManagerProvider;

  private ExercisePresenter_Factory exercisePresenterProvider;

  private Provider<ExerciseContract.Presenter> providesExercisePresenterProvider;

  private ExerciseFragmentPresenter_Factory exerciseFragmentPresenterProvider;

  private Provider<ExerciseFragmentContract.Presenter> providesExerciseFragmentPresenterProvider;

  private InfoLandscapePresenter_Factory infoLandscapePresenterProvider;

  private Provider<InfoLandscapeContract.Presenter> providesInfoLandscapePresenterProvider;

  private RestPresenter_Factory restPresenterProvider;

  private Provider<RestContract.Presenter> providesRestPresenterProvider;

  private DaggerExerciseComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Not cached: each call asks the module for the activity and then for a layout manager, so every
   * injected fragment gets the result of a fresh module call rather than a shared instance.
   */
  private LinearLayoutManager getLinearLayoutManager() {
    return ExerciseModule_ProvideLinearLayoutManagerFactory.proxyProvideLinearLayoutManager(
        exerciseModule, ExerciseModule_ProvidesActivityFactory.proxyProvidesActivity(exerciseModule));
  }

  private void initialize(final Builder builder) {

    // Created first because every presenter factory below takes it as an argument.
    this.getDataManagerProvider = new DataManagerProvider(builder.workoutAppComponent);
    this.exercisePresenterProvider = ExercisePresenter_Factory.create(getDataManagerProvider);
    // DoubleCheck wraps the module's provides method so the presenter is made on the first get and
    // that same instance is returned afterwards, for the life of this component.
    this.providesExercisePresenterProvider =
        DoubleCheck.provider(
            ExerciseModule_ProvidesExercisePresenterFactory.create(
                builder.exerciseModule, exercisePresenterProvider));
    this.exerciseFragmentPresenterProvider =
        ExerciseFragmentPresenter_Factory.create(getDataManagerProvider);
    this.providesExerciseFragmentPresenterProvider =
        DoubleCheck.provider(
            ExerciseModule_ProvidesExerciseFragmentPresenterFactory.create(
                builder.exerciseModule, exerciseFragmentPresenterProvider));
    // Assigned here but read only when a fragment is injected, so its position among the other
    // steps does not matter.
    this.exerciseModule = builder.exerciseModule;
    this.infoLandscapePresenterProvider =
        InfoLandscapePresenter_Factory.create(getDataManagerProvider);
    this.providesInfoLandscapePresenterProvider =
        DoubleCheck.provider(
            ExerciseModule_ProvidesInfoLandscapePresenterFactory.create(
                builder.exerciseModule, infoLandscapePresenterProvider));
    this.restPresenterProvider = RestPresenter_Factory.create(getDataManagerProvider);
    this.providesRestPresenterProvider =
        DoubleCheck.provider(
            ExerciseModule_ProvidesRestPresenterFactory.create(
                builder.exerciseModule, restPresenterProvider));
  }

  @Override
  public void inject(ExerciseActivity activity) {
    injectExerciseActivity(activity);
  }

  @Override
  public void inject(BaseExerciseFragment fragment) {
    injectBaseExerciseFragment(fragment);
  }

  @Override
  public void inject(InfoLandscapeActivity activity) {
    injectInfoLandscapeActivity(activity);
  }

  @Override
  public void inject(RestActivity activity) {
    injectRestActivity(activity);
  }

  private ExerciseActivity injectExerciseActivity(ExerciseActivity instance) {
    // Calling get here creates the presenter on the first injection; later injections reuse it.
    ExerciseActivity_MembersInjector.injectMPresenter(
        instance, providesExercisePresenterProvider.get());
    return instance;
  }

  private BaseExerciseFragment injectBaseExerciseFragment(BaseExerciseFragment instance) {
    BaseExerciseFragment_MembersInjector.injectMPresenter(
        instance, providesExerciseFragmentPresenterProvider.get());
    // The layout manager and adapter come from the module on each injection, unlike the presenter,
    // which is cached.
    BaseExerciseFragment_MembersInjector.injectMLayoutManager(instance, getLinearLayoutManager());
    BaseExerciseFragment_MembersInjector.injectMAdapter(
        instance,
        ExerciseModule_ProvidesExerciseDetailsAdapterFactory.proxyProvidesExerciseDetailsAdapter(
            exerciseModule));
    return instance;
  }

  private InfoLandscapeActivity injectInfoLandscapeActivity(InfoLandscapeActivity instance) {
    InfoLandscapeActivity_MembersInjector.injectMPresenter(
        instance, providesInfoLandscapePresenterProvider.get());
    return instance;
  }

  private RestActivity injectRestActivity(RestActivity instance) {
    RestActivity_MembersInjector.injectMPresenter(instance, providesRestPresenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private ExerciseModule exerciseModule;

    private WorkoutAppComponent workoutAppComponent;

    private Builder() {}

    /**
     * Both dependencies are required; a missing one throws IllegalStateException naming its class,
     * and no component is made.
     */
    public ExerciseComponent build() {
      if (exerciseModule == null) {
        throw new IllegalStateException(
            ExerciseModule.class.getCanonicalName() + " must be set");
      }
      if (workoutAppComponent == null) {
        throw new IllegalStateException(
            WorkoutAppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerExerciseComponent(this);
    }

    public Builder exerciseModule(ExerciseModule exerciseModule) {
      // Rejects null at once, so a null value cannot slip past the checks in build.
      this.exerciseModule = Preconditions.checkNotNull(exerciseModule);
      return this;
    }

    public Builder workoutAppComponent(WorkoutAppComponent workoutAppComponent) {
      this.workoutAppComponent = Preconditions.checkNotNull(workoutAppComponent);
      return this;
    }
  }

  /**
   * Adapts the app component's getDataManager to a Provider so the presenter factories can ask for
   * a DataManager lazily.
   */
  private static class DataManagerProvider implements Provider<DataManager> {
    private final WorkoutAppComponent workoutAppComponent;

    DataManagerProvider(WorkoutAppComponent workoutAppComponent) {
      this.workoutAppComponent = workoutAppComponent;
    }

    @Override
    public DataManager get() {
      // Asks the app component on every get and fails with the given message if it returns null.
      return Preconditions.checkNotNull(
          workoutAppComponent.getDataManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
