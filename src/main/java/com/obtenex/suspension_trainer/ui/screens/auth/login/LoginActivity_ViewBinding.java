/*
 * Binds the login activity's progress overlay to mProgress and its back view to onBackClicked, and
 * undoes both in unbind. The one-argument constructor searches the window's decor view.
 */
package com.obtenex.suspension_trainer.ui.screens.auth.login;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obtenex.suspension_trainer.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View view2131296535;

  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Throws if login_progress is missing or is not a RelativeLayout.
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.login_progress, "field 'mProgress'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.login_activity_back, "method 'onBackClicked'");
    view2131296535 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
  }

  /**
   * A second call throws. Clearing mProgress turns the activity's showProgress and hideProgress
   * into no-ops from then on.
   */
  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgress = null;

    view2131296535.setOnClickListener(null);
    view2131296535 = null;
  }
}
