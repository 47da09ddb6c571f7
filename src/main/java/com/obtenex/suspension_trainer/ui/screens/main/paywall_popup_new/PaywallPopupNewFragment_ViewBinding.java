/*
 * Connects PaywallPopupNewFragment to its inflated layout. The constructor looks up each view by
 * id, stores the three typed views in the fragment's fields and attaches click listeners that call
 * closePopup or clickBlock. The clickable views are kept in fields so that unbind can detach their
 * listeners and clear the references, after which the binding cannot be used again.
 */
package com.obtenex.suspension_trainer.ui.screens.main.paywall_popup_new;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.ui.components.PopUpSubscriptionButton;

public class PaywallPopupNewFragment_ViewBinding implements Unbinder {
  private PaywallPopupNewFragment target;

  /**
   * Holds the cancel view for unbind; the next two fields hold the card and the background.
   */
  private View view7f0b019b;

  private View view7f0b019a;

  private View view7f0b0198;

  @UiThread
  public PaywallPopupNewFragment_ViewBinding(final PaywallPopupNewFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field when the id is absent,
    // and also fails when the view is not of the given class, so the layout must keep these ids.
    target.mMonthlyButton = Utils.findRequiredViewAsType(source, R.id.paywall_popup_monthly, "field 'mMonthlyButton'", PopUpSubscriptionButton.class);
    target.mYearlyButton = Utils.findRequiredViewAsType(source, R.id.paywall_popup_yearly, "field 'mYearlyButton'", PopUpSubscriptionButton.class);
    target.mFinePrint = Utils.findRequiredViewAsType(source, R.id.paywall_popup_text, "field 'mFinePrint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.paywall_popup_cancel, "method 'closePopup'");
    view7f0b019b = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a quick double
    // tap calls closePopup once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closePopup();
      }
    });
    view = Utils.findRequiredView(source, R.id.paywall_popup_background, "method 'closePopup'");
    view7f0b0198 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closePopup();
      }
    });
    view = Utils.findRequiredView(source, R.id.paywall_popup_card, "method 'clickBlock'");
    view7f0b019a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBlock();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PaywallPopupNewFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMonthlyButton = null;
    target.mYearlyButton = null;
    target.mFinePrint = null;

    // Removing the listeners drops their reference to the fragment, so the views no longer keep it
    // reachable.
    view7f0b019b.setOnClickListener(null);
    view7f0b019b = null;
    view7f0b0198.setOnClickListener(null);
    view7f0b0198 = null;
    view7f0b019a.setOnClickListener(null);
    view7f0b019a = null;
  }
}
