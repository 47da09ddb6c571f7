/*
 * Connects LoginFragment to its inflated layout. The constructor looks up the e-mail, password and
 * Google button views, throwing through Utils when one is missing or of the wrong type. It also
 * wires the continue and reset views to onContinueClicked and resetPassword. unbind undoes all of
 * this and works once; a second call throws IllegalStateException.
 */
package com.obtenex.suspension_trainer.ui.screens.auth.login.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obtenex.suspension_trainer.R;
import com.google.android.gms.common.SignInButton;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  /**
   * Kept so unbind can remove the continue view's click listener.
   */
  private View view2131296537;

  /**
   * Kept so unbind can remove the reset view's click listener.
   */
  private View view2131296542;

  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.login_email, "field 'mEmail'", TextView.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'mPassword'", TextView.class);
    target.mGoogleButton = Utils.findRequiredViewAsType(source, R.id.google_button, "field 'mGoogleButton'", SignInButton.class);
    view = Utils.findRequiredView(source, R.id.login_page_one_continue, "method 'onContinueClicked'");
    view2131296537 = view;
    // The debouncing listener ignores further clicks until it re-enables itself on the main
    // thread, so a fast double tap calls onContinueClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_reset_text, "method 'resetPassword'");
    view2131296542 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetPassword();
      }
    });
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the check above.
    this.target = null;

    target.mEmail = null;
    target.mPassword = null;
    target.mGoogleButton = null;

    // Removing the listeners stops clicks from reaching the fragment after its fields are cleared.
    view2131296537.setOnClickListener(null);
    view2131296537 = null;
    view2131296542.setOnClickListener(null);
    view2131296542 = null;
  }
}
