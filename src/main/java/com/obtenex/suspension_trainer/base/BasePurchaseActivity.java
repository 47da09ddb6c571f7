package com.obtenex.suspension_trainer.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.obtenex.billing.BillingClient;
import com.obtenex.suspension_trainer.R;

import java.util.List;

/**
 * Base of the activities from which the subscription can be bought or restored: it asks the
 * store, and hands each completed or restored purchase to its purchase presenter, which stores it.
 */
public abstract class BasePurchaseActivity extends ObtenexActivity {

    private BasePurchasePresenter.PurchaseListener mPurchasePresenter;
    private BillingClient mBillingClient;

    private final BillingClient.BillingListener mBillingListener = new BillingClient.BillingListener() {
        @Override
        public void onPurchaseResult(String productId, BillingClient.Purchase purchase) {
            // No purchase means the user left the store without paying; nothing changes.
            if (purchase != null) {
                onPurchase(purchase);
            }
        }

        @Override
        public void onPurchasesRestored(List<BillingClient.Purchase> purchases) {
            if (purchases.isEmpty()) {
                Toast.makeText(BasePurchaseActivity.this, R.string.paywall_restore_none,
                        Toast.LENGTH_LONG).show();
            } else {
                // The latest purchase is the subscription that counts.
                onPurchase(purchases.get(purchases.size() - 1));
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBillingClient = new BillingClient(this, mBillingListener);
    }

    /**
     * The purchase screens inject and hand over their purchase presenter after super.onCreate.
     */
    @Override
    protected boolean isInitializedAfterCreate() {
        return true;
    }

    public void setPurchasePresenter(BasePurchasePresenter.PurchaseListener purchasePresenter) {
        mPurchasePresenter = purchasePresenter;
    }

    /**
     * Starts the store purchase of the product sku.
     */
    public void purchase(String sku, Sku type) {
        switch (type) {
            case NEW_SUBS:
                mBillingClient.launchPurchaseFlow(this, sku, BillingClient.SUBS);
                break;
        }
    }

    /**
     * Asks the store for the user's past subscription purchases.
     */
    public void restorePurchases() {
        mBillingClient.queryPurchaseHistory(BillingClient.SUBS);
    }

    protected void onPurchase(BillingClient.Purchase purchase) {
        if (mPurchasePresenter != null) {
            mPurchasePresenter.onPurchaseCompleted(purchase.getPackageName(), purchase.getProductId(),
                    purchase.getPurchaseToken());
        }
    }

    @Override
    protected void onDestroy() {
        if (mBillingClient != null) {
            mBillingClient.endConnection();
        }
        super.onDestroy();
    }

    public enum Sku {
        NEW_SUBS
    }
}
