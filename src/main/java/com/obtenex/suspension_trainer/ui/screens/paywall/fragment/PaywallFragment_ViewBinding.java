/*
 * Binds and unbinds PaywallFragment's pager and page indicator. The constructor looks up both
 * views in the inflated layout and fails if either is missing or has the wrong type; unbind clears
 * both fields, and a second unbind throws.
 */
package com.obtenex.suspension_trainer.ui.screens.paywall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.utils.VerticalViewPager;
import com.viewpagerindicator.CirclePageIndicator;

public class PaywallFragment_ViewBinding implements Unbinder {
  private PaywallFragment target;

  @UiThread
  public PaywallFragment_ViewBinding(PaywallFragment target, View source) {
    this.target = target;

    target.mVerticalViewPager = Utils.findRequiredViewAsType(source, R.id.fragment_paywall_viewpager, "field 'mVerticalViewPager'", VerticalViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.fragment_paywall_indicator, "field 'mIndicator'", CirclePageIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaywallFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind fail the "already cleared" check.
    this.target = null;

    target.mVerticalViewPager = null;
    target.mIndicator = null;
  }
}
