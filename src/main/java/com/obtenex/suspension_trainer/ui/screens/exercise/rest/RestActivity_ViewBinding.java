/*
 * Binds the rest screen's timer text, up-next animation and pause button. It wires clicks so that
 * tapping the animation calls skipRest and tapping the pause button calls pauseRest. Both
 * clickable views are kept in fields so unbind can remove their listeners. All lookups are
 * required, so a missing id fails at bind time.
 */
package com.obtenex.suspension_trainer.ui.screens.exercise.rest;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obtenex.suspension_trainer.R;

public class RestActivity_ViewBinding implements Unbinder {
  private RestActivity target;

  /**
   * Never null while bound, because both views come from required lookups. That is why unbind
   * detaches them without a null check.
   */
  private View mUpNextAnimationView;
  private View mPauseButtonView;

  public RestActivity_ViewBinding(RestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RestActivity_ViewBinding(final RestActivity target, View source) {
    this.target = target;

    View view;
    target.mTimerText = Utils.findRequiredViewAsType(source, R.id.rest_timer, "field 'mTimerText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rest_up_next_animation, "field 'mUpNextAnimation' and method 'skipRest'");
    target.mUpNextAnimation = Utils.castView(view, R.id.rest_up_next_animation, "field 'mUpNextAnimation'", SimpleDraweeView.class);
    mUpNextAnimationView = view;
    // ButterKnife's DebouncingOnClickListener ignores a click that comes right after another, so
    // one quick double tap runs the action once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skipRest();
      }
    });
    view = Utils.findRequiredView(source, R.id.rest_pause_button, "field 'mPauseButton' and method 'pauseRest'");
    target.mPauseButton = Utils.castView(view, R.id.rest_pause_button, "field 'mPauseButton'", ImageView.class);
    mPauseButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pauseRest();
      }
    });
  }

  @Override
  public void unbind() {
    RestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTimerText = null;
    target.mUpNextAnimation = null;
    target.mPauseButton = null;

    // Removing the listeners drops their references to the activity.
    mUpNextAnimationView.setOnClickListener(null);
    mUpNextAnimationView = null;
    mPauseButtonView.setOnClickListener(null);
    mPauseButtonView = null;
  }
}
