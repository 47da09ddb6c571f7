/*
 * Builds and holds the object graph for the settings screen. A Builder collects a SettingsModule
 * and the app-wide WorkoutAppComponent. initialize then wires the providers: a DataManager taken
 * from the parent component feeds the two presenter factories, and the module's provides-methods
 * wrap those factories. The inject methods hand SettingsActivity and SettingsFragment their
 * presenters through fields. Both presenter providers are wrapped in DoubleCheck, so each
 * component instance hands out one presenter of each kind however often inject is called.
 */
package com.obtenex.suspension_trainer.ui.screens.settings;

import com.obtenex.suspension_trainer.WorkoutAppComponent;
import com.obtenex.suspension_trainer.data.DataManager;
import com.obtenex.suspension_trainer.ui.screens.settings.fragment.SettingsFragment;
import com.obtenex.suspension_trainer.ui.screens.settings.fragment.SettingsFragmentContract;
import com.obtenex.suspension_trainer.ui.screens.settings.fragment.SettingsFragmentPresenter_Factory;
import com.obtenex.suspension_trainer.ui.screens.settings.fragment.SettingsFragment_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerSettingsComponent implements SettingsComponent {
  private DataManagerProvider dataManagerProvider;

  private SettingsPresenter_Factory settingsPresenterProvider;

  private Provider<SettingsContract.Presenter> providesSettingsPresenterProvider;

  private SettingsFragmentPresenter_Factory settingsFragmentPresenterProvider;

  private Provider<SettingsFragmentContract.Presenter> providesSettingsFragmentPresenterProvider;

  private DaggerSettingsComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here: each provider is built from the ones above it, so dataManagerProvider must
   * exist before the presenter factories that take it.
   */
  private void initialize(final Builder builder) {

    this.dataManagerProvider =
        new DataManagerProvider(builder.workoutAppComponent);

    this.settingsPresenterProvider =
        SettingsPresenter_Factory.create(dataManagerProvider);

    // DoubleCheck caches the first result, so a second inject of the activity on the same
    // component gets the same presenter instance, not a new one.
    this.providesSettingsPresenterProvider =
        DoubleCheck.provider(SettingsModule_ProvidesSettingsPresenterFactory.create(
            builder.settingsModule, settingsPresenterProvider));

    this.settingsFragmentPresenterProvider =
        SettingsFragmentPresenter_Factory.create(dataManagerProvider);

    this.providesSettingsFragmentPresenterProvider =
        DoubleCheck.provider(SettingsModule_ProvidesSettingsFragmentPresenterFactory.create(
            builder.settingsModule, settingsFragmentPresenterProvider));
  }

  @Override
  public void inject(SettingsActivity settingsActivity) {
    injectSettingsActivity(settingsActivity);
  }

  @Override
  public void inject(SettingsPresenter settingsPresenter) {}

  @Override
  public void inject(SettingsFragment settingsFragment) {
    injectSettingsFragment(settingsFragment);
  }

  private SettingsActivity injectSettingsActivity(SettingsActivity instance) {
    SettingsActivity_MembersInjector.injectMSettingsPresenter(
        instance, providesSettingsPresenterProvider.get());
    return instance;
  }

  private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
    SettingsFragment_MembersInjector.injectMPresenter(
        instance, providesSettingsFragmentPresenterProvider.get());
    return instance;
  }

  private static class DataManagerProvider implements Provider<DataManager> {
    private final WorkoutAppComponent workoutAppComponent;

    DataManagerProvider(WorkoutAppComponent workoutAppComponent) {
      this.workoutAppComponent = workoutAppComponent;
    }

    @Override
    public DataManager get() {
      return Preconditions.checkNotNull(
          workoutAppComponent.getDataManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  public static final class Builder {
    private SettingsModule settingsModule;

    private WorkoutAppComponent workoutAppComponent;

    private Builder() {}

    /**
     * Both dependencies are required; calling build before either setter has run throws
     * IllegalStateException naming the missing type.
     */
    public SettingsComponent build() {
      if (settingsModule == null) {
        throw new IllegalStateException(
            SettingsModule.class.getCanonicalName() + " must be set");
      }
      if (workoutAppComponent == null) {
        throw new IllegalStateException(
            WorkoutAppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSettingsComponent(this);
    }

    /**
     * Null is rejected here with NullPointerException, so build only sees null when this setter
     * was never called.
     */
    public Builder settingsModule(SettingsModule settingsModule) {
      this.settingsModule = Preconditions.checkNotNull(settingsModule);
      return this;
    }

    public Builder workoutAppComponent(WorkoutAppComponent workoutAppComponent) {
      this.workoutAppComponent = Preconditions.checkNotNull(workoutAppComponent);
      return this;
    }
  }
}
