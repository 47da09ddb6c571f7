package com.obtenex.suspension_trainer.ui.screens.paywall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obtenex.billing.BillingClient;
import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.WorkoutApplication;
import com.obtenex.suspension_trainer.base.BasePurchaseActivity;
import com.obtenex.suspension_trainer.ui.screens.paywall.fragment.PaywallFragment;
import com.obtenex.suspension_trainer.ui.screens.paywall.popup.offer.PaywallOfferContract;
import com.obtenex.suspension_trainer.ui.screens.paywall.popup.offer.PaywallOfferPresenter;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Screen opened wherever a locked feature is tapped: it hosts the paywall pages of
 * {@link PaywallFragment}, which buy and restore the subscription through this activity. The
 * store's answers go to an offer presenter, which stores the purchases.
 */
public class PaywallActivity extends BasePurchaseActivity {

    private PaywallOfferContract.Presenter mPurchasePresenter;

    public static Intent newIntent(Context context) {
        return new Intent(context, PaywallActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_paywall);
        super.onCreate(savedInstanceState);
        mPurchasePresenter = new PaywallOfferPresenter(
                WorkoutApplication.getInstance().getWorkoutAppComponent().getDataManager(),
                new CompositeDisposable());
        setPurchasePresenter(mPurchasePresenter);
    }

    @Override
    protected void initializeUi() {
        // A recreated activity gets its fragment back from the fragment manager.
        if (getSupportFragmentManager().findFragmentById(R.id.activity_base_content) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.activity_base_content, PaywallFragment.newInstance(false))
                    .commit();
        }
    }

    /**
     * The pages follow a completed purchase at once, as they do on the return from the store.
     */
    @Override
    protected void onPurchase(BillingClient.Purchase purchase) {
        super.onPurchase(purchase);
        ((PaywallFragment) getSupportFragmentManager().findFragmentById(R.id.activity_base_content)).checkSubscription();
    }

    @Override
    protected void onDestroy() {
        mPurchasePresenter.detachView();
        super.onDestroy();
    }
}
