/*
 * Finds the fragment's recycler, spinner and progress overlay in its root view and stores them in
 * the fragment's fields. Unbinding clears all three fields.
 */
package com.obtenex.suspension_trainer.ui.screens.main.home_selector;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obtenex.suspension_trainer.R;

public class HomeSelectorFragment_ViewBinding implements Unbinder {
  private HomeSelectorFragment target;

  @UiThread
  public HomeSelectorFragment_ViewBinding(HomeSelectorFragment target, View source) {
    this.target = target;

    // The recycler and progress overlay are required, so a missing or wrongly typed view throws
    // during binding.
    target.mHomeSelectorRecycler = Utils.findRequiredViewAsType(source, R.id.home_selector_recycler, "field 'mHomeSelectorRecycler'", RecyclerView.class);
    // An optional lookup leaves the field null when no view has this id.
    target.mSpinner = Utils.findOptionalViewAsType(source, R.id.spinner, "field 'mSpinner'", SimpleDraweeView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.home_selector_progress, "field 'mProgress'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    HomeSelectorFragment target = this.target;
    // A second unbind throws, because the first one has already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHomeSelectorRecycler = null;
    target.mSpinner = null;
    target.mProgress = null;
  }
}
