/*
 * Empty view and presenter contracts for settings; the presenter carries only what MvpPresenter
 * declares.
 */
package com.obtenex.suspension_trainer.ui.screens.settings;

import com.obtenex.suspension_trainer.base.MvpPresenter;

public interface SettingsContract {

    interface View {
    }

    interface Presenter extends MvpPresenter<SettingsContract.View> {
    }
}
