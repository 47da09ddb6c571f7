/*
 * Wires a VideoSelectionView to views under a source: the title and description fields, a touch
 * listener on each video button that forwards to onVideoChosen, the button array, and the primary
 * text color. unbind reverses this by clearing the fields and detaching both listeners. The two
 * button views are kept here only so that their listeners can be removed later.
 */
package com.obtenex.suspension_trainer.ui.screens.settings.fragment;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.ui.components.SettingsButtonView;

public class VideoSelectionView_ViewBinding implements Unbinder {
  private VideoSelectionView target;

  /**
   * Held only so that unbind can detach the touch listeners.
   */
  private View videoSelection1View;
  private View videoSelection2View;

  public VideoSelectionView_ViewBinding(VideoSelectionView target) {
    this(target, target);
  }

  /**
   * target is final so the anonymous listeners below can capture it.
   */
  public VideoSelectionView_ViewBinding(final VideoSelectionView target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.video_selection_title, "field 'mTitle'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.video_selection_1_description, "field 'mDescription'", TextView.class);
    // The same two ids are looked up again below to build mVideoViews; this first lookup is only
    // for attaching the listener.
    view = Utils.findRequiredView(source, R.id.video_selection_1, "method 'onVideoChosen'");
    videoSelection1View = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // The handler's return value is passed back, so its true consumes the event.
        return target.onVideoChosen(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_selection_2, "method 'onVideoChosen'");
    videoSelection2View = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onVideoChosen(p0, p1);
      }
    });
    // The array order is first button, then second, which matches the VideoPlayer ordinals that
    // the view relies on.
    target.mVideoViews = Utils.arrayOf(Utils.<SettingsButtonView>findRequiredViewAsType(source, R.id.video_selection_1, "field 'mVideoViews'", SettingsButtonView.class), Utils.<SettingsButtonView>findRequiredViewAsType(source, R.id.video_selection_2, "field 'mVideoViews'", SettingsButtonView.class));
    Context context = source.getContext();
    // The color is resolved through the source view's context when binding happens, not when it is
    // used.
    target.mBlack = ContextCompat.getColor(context, R.color.text_primary);
  }

  @Override
  public void unbind() {
    VideoSelectionView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mDescription = null;
    target.mVideoViews = null;

    // Detaching the listeners drops their captured reference to the target.
    videoSelection1View.setOnTouchListener(null);
    videoSelection1View = null;
    videoSelection2View.setOnTouchListener(null);
    videoSelection2View = null;
  }
}
