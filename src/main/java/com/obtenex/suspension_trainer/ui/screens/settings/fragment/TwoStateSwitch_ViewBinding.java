/*
 * Binds a TwoStateSwitch's switch and its off and on images by looking up views by id under a
 * source view, and clears those fields again on unbind. The constructor must run before unbind,
 * and a second unbind throws.
 */
package com.obtenex.suspension_trainer.ui.screens.settings.fragment;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obtenex.suspension_trainer.R;

public class TwoStateSwitch_ViewBinding implements Unbinder {
  private TwoStateSwitch target;

  /**
   * With only the target given, the target itself is the root searched for the ids.
   */
  public TwoStateSwitch_ViewBinding(TwoStateSwitch target) {
    this(target, target);
  }

  public TwoStateSwitch_ViewBinding(TwoStateSwitch target, View source) {
    this.target = target;

    // Throws if no view has the id or the view is not of the given class; the quoted text names
    // the field in that error.
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.two_state_switch, "field 'mSwitch'", SwitchCompat.class);
    target.mImageOff = Utils.findRequiredViewAsType(source, R.id.two_state_switch_off, "field 'mImageOff'", ImageView.class);
    target.mImageOn = Utils.findRequiredViewAsType(source, R.id.two_state_switch_on, "field 'mImageOn'", ImageView.class);
  }

  @Override
  public void unbind() {
    TwoStateSwitch target = this.target;
    // The target is cleared before the fields, so any later unbind call fails here rather than
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwitch = null;
    target.mImageOff = null;
    target.mImageOn = null;
  }
}
