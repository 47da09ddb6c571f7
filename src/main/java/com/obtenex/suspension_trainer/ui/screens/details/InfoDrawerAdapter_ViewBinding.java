/*
 * Points InfoDrawerAdapter's text and image fields at the views inside a given page, and clears
 * them again on unbind. Each lookup requires the id to exist under source and the view to have the
 * field's type. unbind may run only once; a second call throws.
 */
package com.obtenex.suspension_trainer.ui.screens.details;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obtenex.suspension_trainer.R;

import uk.co.deanwild.flowtextview.FlowTextView;

public class InfoDrawerAdapter_ViewBinding implements Unbinder {
  private InfoDrawerAdapter target;

  @UiThread
  public InfoDrawerAdapter_ViewBinding(InfoDrawerAdapter target, View source) {
    this.target = target;

    target.mText = Utils.findRequiredViewAsType(source, R.id.exercise_step_text, "field 'mText'", FlowTextView.class);
    target.mFrame = Utils.findRequiredViewAsType(source, R.id.exercise_step_image, "field 'mFrame'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    InfoDrawerAdapter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target marks this binding as spent for any later unbind.
    this.target = null;

    target.mText = null;
    target.mFrame = null;
  }
}
