/*
 * Shows a subscription popup with a monthly and a yearly option over the main screen. onCreateView
 * inflates the layout, binds the annotated views and passes the unbinder to the base fragment.
 * initializeUi then gives each button a purchase listener built from a product id, taken from a
 * string array, and the Sku.NEW_SUBS type. Taps on the cancel view or the background close the
 * popup through MainScreenActivity, while taps on the card are consumed.
 */
package com.obtenex.suspension_trainer.ui.screens.main.paywall_popup_new;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.base.BasePurchaseActivity;
import com.obtenex.suspension_trainer.ui.components.PopUpSubscriptionButton;
import com.obtenex.suspension_trainer.ui.screens.main.MainScreenActivity;
import com.obtenex.suspension_trainer.ui.screens.paywall.popup.PaywallPopupFragment;

public class PaywallPopupNewFragment extends PaywallPopupFragment {
    @BindView(R.id.paywall_popup_monthly)
    PopUpSubscriptionButton mMonthlyButton;
    @BindView(R.id.paywall_popup_yearly)
    PopUpSubscriptionButton mYearlyButton;
    @BindView(R.id.paywall_popup_text)
    TextView mFinePrint;

    public PaywallPopupNewFragment() { }

    public static PaywallPopupNewFragment newInstance() {
        PaywallPopupNewFragment fragment = new PaywallPopupNewFragment();
        Bundle args = new Bundle();
        // The arguments bundle is empty; nothing in this class reads it.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_paywall_popup_new, container, false);
        // The unbinder is handed to the base fragment rather than kept here.
        setUnbinder(ButterKnife.bind(this, view));
        return view;
    }

    @Override
    protected void initializeUi(View view) {
        // Ids are picked by position, so purchase_id_monthly needs at least three entries and
        // purchase_id_yearly at least two, or the next lines throw ArrayIndexOutOfBoundsException.
        String[] monthly = getResources().getStringArray(R.array.purchase_id_monthly);
        String[] yearly = getResources().getStringArray(R.array.purchase_id_yearly);
        mMonthlyButton.setOnClickListener(new OnClickPurchase(monthly[2], BasePurchaseActivity.Sku.NEW_SUBS));
        mYearlyButton.setOnClickListener(new OnClickPurchase(yearly[1], BasePurchaseActivity.Sku.NEW_SUBS));
        // LinkMovementMethod makes link spans in the fine print respond to taps.
        mFinePrint.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @OnClick({R.id.paywall_popup_cancel, R.id.paywall_popup_background})
    void closePopup() {
        // Only a MainScreenActivity host can remove the popup; with no activity or any other host
        // the tap does nothing.
        if (getActivity() != null && getActivity() instanceof MainScreenActivity)
            ((MainScreenActivity) getActivity()).removePaywallPopup();
    }

    /**
     * The empty handler still makes the card consume its own taps, so they never reach closePopup.
     */
    @OnClick(R.id.paywall_popup_card)
    void clickBlock() { }
}
