package com.obtenex.suspension_trainer.ui.screens.paywall.popup;

import android.view.View;

import com.obtenex.suspension_trainer.base.BasePurchaseActivity;
import com.obtenex.suspension_trainer.base.ObtenexFragment;

/**
 * Base of the pages that sell the subscription (the paywall's offer page and the main screen's
 * popup): their plan buttons buy through the {@link BasePurchaseActivity} that hosts them.
 */
public abstract class PaywallPopupFragment extends ObtenexFragment {

    /**
     * A plan button's click: starts the store purchase of its product on the hosting
     * BasePurchaseActivity. Hosted by any other activity, a tap does nothing.
     */
    protected class OnClickPurchase implements View.OnClickListener {
        private final String mSku;
        private final BasePurchaseActivity.Sku mType;

        public OnClickPurchase(String sku, BasePurchaseActivity.Sku type) {
            mSku = sku;
            mType = type;
        }

        @Override
        public void onClick(View view) {
            if (getActivity() instanceof BasePurchaseActivity) {
                ((BasePurchaseActivity) getActivity()).purchase(mSku, mType);
            }
        }
    }
}
