/*
 * Presenter for the settings activity that only passes its DataManager to BaseDataPresenter.
 * Attaching and detaching a view do nothing, so it keeps no reference to the view.
 */
package com.obtenex.suspension_trainer.ui.screens.settings;

import com.obtenex.suspension_trainer.base.BaseDataPresenter;
import com.obtenex.suspension_trainer.data.DataManager;

import javax.inject.Inject;

public class SettingsPresenter extends BaseDataPresenter<SettingsContract.View>
    implements SettingsContract.Presenter {

  @Inject
  public SettingsPresenter(DataManager dataManager) {
    super(dataManager);
  }

  @Override
  public void attachView(SettingsContract.View view) {

  }

  @Override
  public void detachView() {

  }
}
