/*
 * Connects ErrorFragment's retry button to its retry method and removes that link again on unbind.
 */
package com.obtenex.suspension_trainer.ui.screens.error;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obtenex.suspension_trainer.R;

public class ErrorFragment_ViewBinding implements Unbinder {
  private ErrorFragment target;

  private View view2131296640;

  @UiThread
  public ErrorFragment_ViewBinding(final ErrorFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no retry_button, naming the method that needed it in the message.
    view = Utils.findRequiredView(source, R.id.retry_button, "method 'retry'");
    view2131296640 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retry();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind fails; clearing target and the listener drops the references the binding
    // held to the fragment and the view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131296640.setOnClickListener(null);
    view2131296640 = null;
  }
}
