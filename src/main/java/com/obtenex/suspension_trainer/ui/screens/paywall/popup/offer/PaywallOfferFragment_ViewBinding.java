/*
 * Binds the seven views of PaywallOfferFragment's layout: the two purchase buttons, the
 * already-subscribed and restore texts, the background image, the try text and the fine print.
 * Every lookup is required, so the inflated layout must contain each id with a matching type or
 * binding throws. unbind clears all seven fields and throws if called again.
 */
package com.obtenex.suspension_trainer.ui.screens.paywall.popup.offer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.ui.components.PurchaseButtonView;

public class PaywallOfferFragment_ViewBinding implements Unbinder {
  private PaywallOfferFragment target;

  @UiThread
  public PaywallOfferFragment_ViewBinding(PaywallOfferFragment target, View source) {
    this.target = target;

    target.mOfferTryMonthlyButton = Utils.findRequiredViewAsType(source, R.id.paywall_offer_monthly_button, "field 'mOfferTryMonthlyButton'", PurchaseButtonView.class);
    target.mOfferTryYearlyButton = Utils.findRequiredViewAsType(source, R.id.paywall_offer_yearly_button, "field 'mOfferTryYearlyButton'", PurchaseButtonView.class);
    target.mAlreadySubscribed = Utils.findRequiredViewAsType(source, R.id.paywall_offer_already_subscribed, "field 'mAlreadySubscribed'", TextView.class);
    target.mOfferRestore = Utils.findRequiredViewAsType(source, R.id.paywall_offer_restore, "field 'mOfferRestore'", TextView.class);
    target.mOfferBackground = Utils.findRequiredViewAsType(source, R.id.paywall_offer_background, "field 'mOfferBackground'", SimpleDraweeView.class);
    target.mOfferTryText = Utils.findRequiredViewAsType(source, R.id.paywall_offer_try, "field 'mOfferTryText'", TextView.class);
    // The fine print field is bound from the paywall_popup_text id rather than a paywall_offer id
    // like the others.
    target.mFinePrint = Utils.findRequiredViewAsType(source, R.id.paywall_popup_text, "field 'mFinePrint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaywallOfferFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind throw the "already cleared"
    // exception instead of silently doing nothing.
    this.target = null;

    target.mOfferTryMonthlyButton = null;
    target.mOfferTryYearlyButton = null;
    target.mAlreadySubscribed = null;
    target.mOfferRestore = null;
    target.mOfferBackground = null;
    target.mOfferTryText = null;
    target.mFinePrint = null;
  }
}
