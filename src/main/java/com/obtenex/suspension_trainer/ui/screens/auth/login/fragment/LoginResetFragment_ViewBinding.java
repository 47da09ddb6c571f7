/*
 * Binds LoginResetFragment's e-mail field and wires the reset button to onContinueClicked with a
 * debouncing listener. unbind clears both and throws IllegalStateException if called a second
 * time.
 */
package com.obtenex.suspension_trainer.ui.screens.auth.login.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obtenex.suspension_trainer.R;

public class LoginResetFragment_ViewBinding implements Unbinder {
  private LoginResetFragment target;

  /**
   * Kept so unbind can remove the reset button's click listener.
   */
  private View view2131296540;

  public LoginResetFragment_ViewBinding(final LoginResetFragment target, View source) {
    this.target = target;

    View view;
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.login_reset_email, "field 'mEmail'", TextView.class);
    view = Utils.findRequiredView(source, R.id.login_reset_button, "method 'onContinueClicked'");
    view2131296540 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueClicked();
      }
    });
  }

  @Override
  public void unbind() {
    LoginResetFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmail = null;

    // Removes the listener so a click can no longer reach the unbound fragment.
    view2131296540.setOnClickListener(null);
    view2131296540 = null;
  }
}
