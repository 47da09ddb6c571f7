/*
 * A paywall popup page that sells monthly and yearly subscriptions and also offers restore and
 * login. onCreateView injects the presenter, binds the seven views and attaches the presenter.
 * initializeUi then loads the background from the presenter's URL and wires each button, with the
 * purchase buttons reading their product ids from string array resources. Restore and login both
 * go through the host activity, so both do nothing while the fragment is detached.
 */
package com.obtenex.suspension_trainer.ui.screens.paywall.popup.offer;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.WorkoutApplication;
import com.obtenex.suspension_trainer.base.BasePurchaseActivity;
import com.obtenex.suspension_trainer.base.ObtenexActivity;
import com.obtenex.suspension_trainer.ui.components.PurchaseButtonView;
import com.obtenex.suspension_trainer.ui.screens.auth.login.LoginActivity;
import com.obtenex.suspension_trainer.ui.screens.paywall.DaggerPaywallComponent;
import com.obtenex.suspension_trainer.ui.screens.paywall.PaywallModule;
import com.obtenex.suspension_trainer.ui.screens.paywall.fragment.PaywallFragmentModule;
import com.obtenex.suspension_trainer.ui.screens.paywall.popup.PaywallPopupFragment;
import com.obtenex.suspension_trainer.ui.screens.paywall.popup.PaywallPopupModule;

import javax.inject.Inject;

/**
 * A {@link PaywallPopupFragment} offering monthly and yearly subscriptions.
 */
public class PaywallOfferFragment extends PaywallPopupFragment implements PaywallOfferContract.View {

  SimpleDraweeView mOfferBackground;
  TextView mOfferTryText, mFinePrint, mAlreadySubscribed, mOfferRestore;
  PurchaseButtonView mOfferTryMonthlyButton;
  PurchaseButtonView mOfferTryYearlyButton;

  @Inject
  PaywallOfferContract.Presenter mPresenter;

  public PaywallOfferFragment() {
    // Required empty constructor
  }

  public static PaywallOfferFragment newInstance() {
    // Defaults to the non-tab form, which keeps the try text visible.
    return newInstance(false);
  }

  public static PaywallOfferFragment newInstance(boolean isTab) {
    PaywallOfferFragment fragment = new PaywallOfferFragment();
    Bundle args = new Bundle();
    args.putBoolean("isTab", isTab);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                           final Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_paywall_offer, container, false);

    DaggerPaywallComponent.builder()
        .workoutAppComponent(WorkoutApplication.getInstance().getWorkoutAppComponent())
        .paywallModule(new PaywallModule(this, (ObtenexActivity) getActivity()))
        .paywallFragmentModule(new PaywallFragmentModule())
        .paywallPopupModule(new PaywallPopupModule())
        .build()
        .inject(this);
    setUnbinder(ButterKnife.bind(this, view));
    mPresenter.attachView(this);

    return view;
  }

  @Override
  protected void initializeUi(@NonNull final View view) {
    mOfferBackground.setImageURI(mPresenter.getBackgroundUrl());
    // The monthly id comes from index 2 and the yearly id from index 1, so these arrays need at
    // least three and two entries, or the lookup throws ArrayIndexOutOfBoundsException.
    final String[] purchaseIdMonthly = getResources().getStringArray(R.array.purchase_id_monthly);
    final String[] purchaseIdYearly = getResources().getStringArray(R.array.purchase_id_yearly);

    mOfferTryMonthlyButton.setOnClickListener(
        new OnClickPurchase(purchaseIdMonthly[2], BasePurchaseActivity.Sku.NEW_SUBS)
    );
    mOfferTryYearlyButton.setOnClickListener(
        new OnClickPurchase(purchaseIdYearly[1], BasePurchaseActivity.Sku.NEW_SUBS)
    );
    mOfferRestore.setOnClickListener(clickedView -> {
      // Restore needs a BasePurchaseActivity host; with no host or any other kind of host, the
      // click does nothing.
      if (getActivity() == null || !(getActivity() instanceof BasePurchaseActivity)) {
        return;
      }
      ((BasePurchaseActivity) getActivity()).restorePurchases();
    });
    mAlreadySubscribed.setOnClickListener(clickedView -> {
      if (getActivity() == null) {
        return;
      }
      // The login activity is started from the host activity, so the result goes to the activity's
      // onActivityResult with this request code, not to this fragment.
      getActivity().startActivityForResult(LoginActivity.newIntent(getContext()), 23551);
    });
    // Without arguments, as when the empty constructor is used directly, the try text stays
    // visible.
    if (getArguments() != null && getArguments().getBoolean("isTab")) {
      mOfferTryText.setVisibility(View.GONE);
    }
    // Lets the links in the fine print text respond to taps.
    mFinePrint.setMovementMethod(LinkMovementMethod.getInstance());
  }

}
