/*
 * Binds RegisterFragment's login text and sign-up button and routes their clicks to showLogin and
 * showSignUp. Each view is kept in its own field so that unbind can detach the listener set on it.
 * unbind clears the target's fields, removes both listeners and throws if called a second time.
 */
package com.obtenex.suspension_trainer.ui.screens.paywall.fragment.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.ui.components.MainButtonView;

public class RegisterFragment_ViewBinding implements Unbinder {
  private RegisterFragment target;

  private View view2131296634;

  private View view2131296635;

  @UiThread
  public RegisterFragment_ViewBinding(final RegisterFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click method, so the error for a missing view names
    // both; castView then fails if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.register_already_subscribed, "field 'mLoginText' and method 'showLogin'");
    target.mLoginText = Utils.castView(view, R.id.register_already_subscribed, "field 'mLoginText'", TextView.class);
    view2131296634 = view;
    // ButterKnife's debouncing listener ignores further clicks until the main thread re-enables
    // it, so a quick double tap starts only one activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.register_sign_up, "field 'mSignUp' and method 'showSignUp'");
    target.mSignUp = Utils.castView(view, R.id.register_sign_up, "field 'mSignUp'", MainButtonView.class);
    view2131296635 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSignUp();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoginText = null;
    target.mSignUp = null;

    view2131296634.setOnClickListener(null);
    view2131296634 = null;
    view2131296635.setOnClickListener(null);
    view2131296635 = null;
  }
}
