/*
 * Assigns the group row's title and inner list from the item view, failing if either id is absent
 * or of the wrong class, and nulls both in unbind.
 */
package com.obtenex.suspension_trainer.ui.screens.library.filter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obtenex.suspension_trainer.R;

public class FilterGroupViewHolder_ViewBinding implements Unbinder {
  private FilterGroupViewHolder target;

  @UiThread
  public FilterGroupViewHolder_ViewBinding(FilterGroupViewHolder target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.filter_group_title, "field 'mTitle'", TextView.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.filter_group_list, "field 'mList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterGroupViewHolder target = this.target;
    // Calling unbind a second time throws, since target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mList = null;
  }
}
