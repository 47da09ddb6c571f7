/*
 * Looks up the three views of one home selector row by resource id and stores them in the row
 * holder's fields. Later it clears those fields, so the holder stops referencing the row's views.
 */
package com.obtenex.suspension_trainer.ui.screens.main.home_selector;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obtenex.suspension_trainer.R;

public class HomeSelectorAdapter$HomeSelectorViewHolder_ViewBinding implements Unbinder {
  private HomeSelectorAdapter.HomeSelectorViewHolder target;

  public HomeSelectorAdapter$HomeSelectorViewHolder_ViewBinding(HomeSelectorAdapter.HomeSelectorViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: if the id is missing from the row layout or the view has another
    // type, the lookup throws instead of leaving the field null.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.home_selector_program_title, "field 'mTitle'", TextView.class);
    target.mBackground = Utils.findRequiredViewAsType(source, R.id.home_selector_program_background, "field 'mBackground'", ImageView.class);
    target.mCategory = Utils.findRequiredViewAsType(source, R.id.home_selector_category_title, "field 'mCategory'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeSelectorAdapter.HomeSelectorViewHolder target = this.target;
    // Unbinding works once; a second call finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields, so the holder is released even if a later
    // step fails.
    this.target = null;

    target.mTitle = null;
    target.mBackground = null;
    target.mCategory = null;
  }
}
