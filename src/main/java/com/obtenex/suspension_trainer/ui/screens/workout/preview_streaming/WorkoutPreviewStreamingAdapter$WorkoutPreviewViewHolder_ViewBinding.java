/*
 * Implements the ButterKnife Unbinder for the preview row holder. The constructor looks up five
 * views in the inflated row by ID and assigns them to the holder's fields. unbind gives them back
 * by setting those fields to null. A missing view, or a view of the wrong class, makes the
 * required lookup throw, so the row layout must contain every ID used here.
 */
package com.obtenex.suspension_trainer.ui.screens.workout.preview_streaming;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obtenex.suspension_trainer.R;

public class WorkoutPreviewStreamingAdapter$WorkoutPreviewViewHolder_ViewBinding implements Unbinder {
  private WorkoutPreviewStreamingAdapter.WorkoutPreviewViewHolder target;

  public WorkoutPreviewStreamingAdapter$WorkoutPreviewViewHolder_ViewBinding(WorkoutPreviewStreamingAdapter.WorkoutPreviewViewHolder target,
      View source) {
    this.target = target;

    target.mName = Utils.findRequiredViewAsType(source, R.id.preview_exercise_name, "field 'mName'", TextView.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.preview_exercise_image, "field 'mImage'", SimpleDraweeView.class);
    target.mOverlay = Utils.findRequiredView(source, R.id.preview_exercise_overlay, "field 'mOverlay'");
    target.mLock = Utils.findRequiredViewAsType(source, R.id.preview_lock, "field 'mLock'", RelativeLayout.class);
    target.mCheck = Utils.findRequiredViewAsType(source, R.id.preview_check, "field 'mCheck'", ImageView.class);
  }

  @Override
  public void unbind() {
    WorkoutPreviewStreamingAdapter.WorkoutPreviewViewHolder target = this.target;
    // The target is nulled on the first unbind, so a second call to unbind throws instead of
    // quietly clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.mImage = null;
    target.mOverlay = null;
    target.mLock = null;
    target.mCheck = null;
  }
}
