/*
 * Connects the dialog's close, login and signup views to its click methods and disconnects them
 * again. The constructor looks up each view in the given root and installs a debouncing listener
 * that calls the matching method on the target. The views are kept in fields so unbind can clear
 * those listeners later.
 */
package com.obtenex.suspension_trainer.ui.screens.auth;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obtenex.suspension_trainer.R;

public class AuthDialog_ViewBinding implements Unbinder {
  private AuthDialog target;

  private View view2131296361;

  private View view2131296363;

  private View view2131296364;

  public AuthDialog_ViewBinding(final AuthDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source; the text names the method for
    // that error message.
    view = Utils.findRequiredView(source, R.id.dialog_auth_close, "method 'onCloseClicked'");
    view2131296361 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_auth_login, "method 'onLoginClicked'");
    view2131296363 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_auth_signup, "method 'onSignupClicked'");
    view2131296364 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignupClicked();
      }
    });
  }

  /**
   * Works only once: a second call finds target null and throws. Clearing the listeners drops the
   * references they hold to the dialog.
   */
  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131296361.setOnClickListener(null);
    view2131296361 = null;
    view2131296363.setOnClickListener(null);
    view2131296363 = null;
    view2131296364.setOnClickListener(null);
    view2131296364 = null;
  }
}
