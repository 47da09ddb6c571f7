/*
 * Binds the activity's three trainer cards and its background image by id and clears them on
 * unbind. When only the activity is given, the ids are searched under the window's decor view. A
 * second unbind throws.
 */
package com.obtenex.suspension_trainer.ui.screens.trainer_selection;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obtenex.suspension_trainer.R;

public class TrainerSelectionActivity_ViewBinding implements Unbinder {
  private TrainerSelectionActivity target;

  public TrainerSelectionActivity_ViewBinding(TrainerSelectionActivity target) {
    // Searching from the decor view finds any view in the set content, so the content view must
    // already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public TrainerSelectionActivity_ViewBinding(TrainerSelectionActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or has the wrong type, so the layout must contain
    // all four ids.
    target.mTrainerOneView = Utils.findRequiredViewAsType(source, R.id.activity_trainer_selection_trainer_one, "field 'mTrainerOneView'", TrainerSelectionView.class);
    target.mTrainerTwoView = Utils.findRequiredViewAsType(source, R.id.activity_trainer_selection_trainer_two, "field 'mTrainerTwoView'", TrainerSelectionView.class);
    target.mTrainerThreeView = Utils.findRequiredViewAsType(source, R.id.activity_trainer_selection_trainer_three, "field 'mTrainerThreeView'", TrainerSelectionView.class);
    target.mBackground = Utils.findRequiredViewAsType(source, R.id.activity_trainer_selection_background, "field 'mBackground'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    TrainerSelectionActivity target = this.target;
    // The target is cleared before the fields, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTrainerOneView = null;
    target.mTrainerTwoView = null;
    target.mTrainerThreeView = null;
    target.mBackground = null;
  }
}
