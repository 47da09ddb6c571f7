/*
 * Assigns the title and name TextViews of a FilterItemViewHolder from its item view and nulls them
 * in unbind. Unbinding twice throws IllegalStateException.
 */
package com.obtenex.suspension_trainer.ui.screens.library.filter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obtenex.suspension_trainer.R;

public class FilterAdapter$FilterItemViewHolder_ViewBinding implements Unbinder {
  private FilterAdapter.FilterItemViewHolder target;

  @UiThread
  public FilterAdapter$FilterItemViewHolder_ViewBinding(FilterAdapter.FilterItemViewHolder target,
      View source) {
    this.target = target;

    // This lookup is optional, so mTitle stays null when the inflated layout has no such id;
    // FilterAdapter checks it for null for that reason.
    target.mTitle = Utils.findOptionalViewAsType(source, R.id.filter_item_long_title, "field 'mTitle'", TextView.class);
    // This lookup is required and fails if the name view is absent.
    target.mName = Utils.findRequiredViewAsType(source, R.id.filter_item_name, "field 'mName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterAdapter.FilterItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mName = null;
  }
}
