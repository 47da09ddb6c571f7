/*
 * Stand-in for the store's in-app billing client (the Play Store's billing library), which can't
 * be had here: there is no store on this machine. It answers the way a store answers a user who
 * has paid nothing: no purchase completes and a restore finds no past purchase. Its answers come
 * on the main thread, as the store's do, and each request is written to the Android log.
 */
package com.obtenex.billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class BillingClient {

    /**
     * The item type of a subscription.
     */
    public static final String SUBS = "subs";

    private static final String TAG = "BillingClient";

    /**
     * Set only by test code: purchases then complete (restores still find none).
     */
    private static boolean sPaid = false;

    public interface BillingListener {
        /**
         * The store's answer to a purchase of productId: the purchase, or null when none was made.
         */
        void onPurchaseResult(String productId, Purchase purchase);

        /**
         * The user's past purchases of the asked item type; empty when there are none.
         */
        void onPurchasesRestored(List<Purchase> purchases);
    }

    /**
     * A completed purchase, as the backend records it.
     */
    public static final class Purchase {
        private final String mPackageName;
        private final String mProductId;
        private final String mPurchaseToken;

        Purchase(String packageName, String productId, String purchaseToken) {
            mPackageName = packageName;
            mProductId = productId;
            mPurchaseToken = purchaseToken;
        }

        public String getPackageName() {
            return mPackageName;
        }

        public String getProductId() {
            return mProductId;
        }

        public String getPurchaseToken() {
            return mPurchaseToken;
        }
    }

    private final String mPackageName;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private BillingListener mListener;

    public BillingClient(Context context, BillingListener listener) {
        mPackageName = context.getPackageName();
        mListener = listener;
    }

    /**
     * For test code only: lets purchases complete, or makes the store unpaid again.
     */
    public static void setPaid(boolean paid) {
        sPaid = paid;
    }

    /**
     * Shows the store's purchase of productId over the activity; the answer goes to the listener.
     */
    public void launchPurchaseFlow(Activity activity, String productId, String itemType) {
        final Purchase purchase = sPaid
                ? new Purchase(mPackageName, productId, UUID.randomUUID().toString())
                : null;
        Log.i(TAG, "purchase " + productId + " (" + itemType + "): "
                + (purchase != null ? "completed" : "not paid"));
        mHandler.post(() -> {
            if (mListener != null) {
                mListener.onPurchaseResult(productId, purchase);
            }
        });
    }

    /**
     * Asks the store for the user's past purchases of the item type; the answer goes to the
     * listener.
     */
    public void queryPurchaseHistory(String itemType) {
        Log.i(TAG, "restore (" + itemType + "): none found");
        mHandler.post(() -> {
            if (mListener != null) {
                mListener.onPurchasesRestored(new ArrayList<>());
            }
        });
    }

    /**
     * Drops the listener; answers still on their way are not delivered.
     */
    public void endConnection() {
        mListener = null;
    }
}
