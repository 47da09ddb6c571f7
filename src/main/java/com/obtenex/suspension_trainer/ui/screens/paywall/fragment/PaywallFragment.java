/*
 * Hosts the paywall's vertical pager of discovery pages and changes which pages it shows to match
 * the subscription and registration state. onCreateView builds the Dagger paywall graph, injects
 * the presenter and the DiscoveryPagerAdapter, binds the pager and indicator, then attaches itself
 * to the presenter. initializeUi and each resume ask the presenter to check the subscription, and
 * updateFragments applies the result to the shared adapter.
 */
package com.obtenex.suspension_trainer.ui.screens.paywall.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.WorkoutApplication;
import com.obtenex.suspension_trainer.base.ObtenexActivity;
import com.obtenex.suspension_trainer.base.ObtenexFragment;
import com.obtenex.suspension_trainer.ui.components.GetPremiumButtonView;
import com.obtenex.suspension_trainer.ui.screens.paywall.DaggerPaywallComponent;
import com.obtenex.suspension_trainer.ui.screens.paywall.PaywallModule;
import com.obtenex.suspension_trainer.ui.screens.paywall.popup.PaywallPopupModule;
import com.obtenex.suspension_trainer.utils.VerticalViewPager;
import com.viewpagerindicator.CirclePageIndicator;

import javax.inject.Inject;

public class PaywallFragment extends ObtenexFragment implements PaywallFragmentContract.View,
    GetPremiumButtonView.GetPremiumButtonListener {
  private static final int SUBSCRIPTION_FRAGMENT_INDEX = 1;

  @Inject PaywallFragmentPresenter mPaywallPresenter;
  @Inject DiscoveryPagerAdapter mAdapter;
  VerticalViewPager mVerticalViewPager;
  CirclePageIndicator mIndicator;

  public PaywallFragment() {
    // required empty constructor for fragments
  }

  public static PaywallFragment newInstance(boolean isTab) {
    Bundle args = new Bundle();
    // The flag goes into the arguments under the "isActivity" key.
    args.putBoolean("isActivity", isTab);
    PaywallFragment fragment = new PaywallFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_paywall, container, false);

    // Injection has to run before attachView, because both injected fields stay null until inject
    // runs; the cast throws if the host activity is not an ObtenexActivity.
    DaggerPaywallComponent.builder()
        .workoutAppComponent(WorkoutApplication.getInstance().getWorkoutAppComponent())
        .paywallModule(new PaywallModule(this, (ObtenexActivity) getActivity()))
        .paywallFragmentModule(new PaywallFragmentModule())
        .paywallPopupModule(new PaywallPopupModule())
        .build()
        .inject(this);
    setUnbinder(ButterKnife.bind(this, view));
    mPaywallPresenter.attachView(this);

    return view;
  }

  @Override public void onResume() {
    super.onResume();

    mPaywallPresenter.checkSubscription();
  }

  /**
   * Shows the pages that fit the stored state again, as a resume does.
   */
  public void checkSubscription() {
    mPaywallPresenter.checkSubscription();
  }

  @Override protected void initializeUi(View view) {
    // The check runs before the adapter is attached, so the pager starts from whatever page list
    // the adapter holds when setAdapter runs.
    mPaywallPresenter.checkSubscription();
    mVerticalViewPager.setAdapter(mAdapter);
    mIndicator.setViewPager(mVerticalViewPager);
  }

  /**
   * There are three cases. Subscribed and registered removes every RegisterFragment page.
   * Subscribed but not registered appends the entry at index 1 of the full list, only if no
   * RegisterFragment page is present. Not subscribed restores the full list and then drops the
   * RegisterFragment pages. Because the adapter returns POSITION_NONE, the pager rebuilds every
   * page after each change.
   */
  @Override public void updateFragments(boolean isSubscribed, boolean isRegistered) {
    if (isSubscribed) {
      if (isRegistered) {
        mAdapter.hideAll();
      } else {
        mAdapter.showRegistration();
      }
    } else {
      mAdapter.showPaywall();
    }
  }

  // Callback from the GetPremiumButtonView
  @Override public void onButtonPressed() {
    mVerticalViewPager.setCurrentItem(SUBSCRIPTION_FRAGMENT_INDEX);
  }
}
