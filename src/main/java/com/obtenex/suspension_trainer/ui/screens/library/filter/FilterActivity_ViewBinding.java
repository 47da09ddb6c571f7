/*
 * Looks up the activity's filter list, close icon and apply text by id and assigns them to its
 * fields, then clears them again in unbind. Each lookup is required and typed, so an absent view
 * or a view of another class makes construction fail.
 */
package com.obtenex.suspension_trainer.ui.screens.library.filter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obtenex.suspension_trainer.R;

public class FilterActivity_ViewBinding implements Unbinder {
  private FilterActivity target;

  @UiThread
  public FilterActivity_ViewBinding(FilterActivity target) {
    // The window's decor view is the root that is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FilterActivity_ViewBinding(FilterActivity target, View source) {
    this.target = target;

    target.mFilterList = Utils.findRequiredViewAsType(source, R.id.filter_list, "field 'mFilterList'", RecyclerView.class);
    target.mClose = Utils.findRequiredViewAsType(source, R.id.filter_close, "field 'mClose'", ImageView.class);
    target.mApply = Utils.findRequiredViewAsType(source, R.id.filter_apply, "field 'mApply'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterActivity target = this.target;
    // A second unbind throws here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFilterList = null;
    target.mClose = null;
    target.mApply = null;
  }
}
