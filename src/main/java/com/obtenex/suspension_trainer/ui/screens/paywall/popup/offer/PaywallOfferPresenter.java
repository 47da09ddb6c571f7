/*
 * Reads the offer's background image from stored app data; purchase handling comes from
 * BasePurchasePresenter.
 */
package com.obtenex.suspension_trainer.ui.screens.paywall.popup.offer;

import com.obtenex.suspension_trainer.base.BasePurchasePresenter;
import com.obtenex.suspension_trainer.data.DataManager;
import com.obtenex.suspension_trainer.data.model.Data;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Inject;

/**
 * Presenter of the subscription offer; as a {@link BasePurchasePresenter} it also stores the
 * purchases the paywall's activity hands it.
 */
public class PaywallOfferPresenter extends BasePurchasePresenter<PaywallOfferContract.View>
        implements PaywallOfferContract.Presenter {

    @Inject
    public PaywallOfferPresenter(DataManager dataManager, CompositeDisposable compositeDisposable) {
        super(dataManager, compositeDisposable);
    }

    @Override
    public String getBackgroundUrl() {
        // This check comes first, so the stored app data is only read once it has been persisted.
        if (!getDataManager().isAppDataPersisted()) {
            return null;
        }
        Data.OnboardingMaterial material = getDataManager().getWorkoutAppData().getWorkoutApp()
                .getOnboardingMaterial();
        // Stored data without onboarding material also gives null, the same as having no stored
        // data.
        return material != null ? material.getBackgroundImageUrl() : null;
    }
}
