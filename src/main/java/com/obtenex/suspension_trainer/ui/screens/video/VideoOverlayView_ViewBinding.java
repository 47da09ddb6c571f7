/*
 * Wires a VideoOverlayView to its inflated children: it stores the index text, next arrow, finish
 * button and quit overlay in the view's fields and attaches debouncing click listeners that call
 * the view's handler methods. Each clickable view is also kept in a field here so unbind can
 * detach its listener later. Required lookups throw at once when an id is missing or the view has
 * the wrong type.
 */
package com.obtenex.suspension_trainer.ui.screens.video;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obtenex.suspension_trainer.R;

public class VideoOverlayView_ViewBinding implements Unbinder {
  private VideoOverlayView target;

  private View techniqueNextView;

  private View techniqueFinishView;

  private View techniquePrevView;

  private View techniqueCloseView;

  private View techniqueQuitHomeView;

  private View techniqueQuitReturnView;

  public VideoOverlayView_ViewBinding(VideoOverlayView target) {
    // The overlay is its own search root, since its children are inflated into it.
    this(target, target);
  }

  public VideoOverlayView_ViewBinding(final VideoOverlayView target, View source) {
    this.target = target;

    View view;
    target.mNumber = Utils.findRequiredViewAsType(source, R.id.technique_number, "field 'mNumber'", TextView.class);
    // One lookup serves both the mNext field and its click handler.
    view = Utils.findRequiredView(source, R.id.technique_next, "field 'mNext' and method 'onNextPressed'");
    target.mNext = Utils.castView(view, R.id.technique_next, "field 'mNext'", ImageView.class);
    techniqueNextView = view;
    // DebouncingOnClickListener filters rapid repeat clicks, so a quick double tap does not
    // advance twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextPressed();
      }
    });
    // The finish button shares onNextPressed with the next arrow, so both advance the sequence the
    // same way.
    view = Utils.findRequiredView(source, R.id.technique_finish, "field 'mFinish' and method 'onNextPressed'");
    target.mFinish = Utils.castView(view, R.id.technique_finish, "field 'mFinish'", Button.class);
    techniqueFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextPressed();
      }
    });
    target.mQuitOverlay = Utils.findRequiredViewAsType(source, R.id.technique_quit_overlay, "field 'mQuitOverlay'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.technique_prev, "method 'onPrevPressed'");
    techniquePrevView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrevPressed();
      }
    });
    // Close only toggles the quit overlay; the quit_home and quit_return buttons below act inside
    // that overlay.
    view = Utils.findRequiredView(source, R.id.technique_close, "method 'onClosePressed'");
    techniqueCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClosePressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.technique_quit_home, "method 'closeWorkout'");
    techniqueQuitHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeWorkout();
      }
    });
    view = Utils.findRequiredView(source, R.id.technique_quit_return, "method 'resumeWorkout'");
    techniqueQuitReturnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resumeWorkout();
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing target first makes a repeated unbind throw; the fields and listeners are then
    // dropped so the views no longer point back at the overlay.
    VideoOverlayView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNumber = null;
    target.mNext = null;
    target.mFinish = null;
    target.mQuitOverlay = null;

    techniqueNextView.setOnClickListener(null);
    techniqueNextView = null;
    techniqueFinishView.setOnClickListener(null);
    techniqueFinishView = null;
    techniquePrevView.setOnClickListener(null);
    techniquePrevView = null;
    techniqueCloseView.setOnClickListener(null);
    techniqueCloseView = null;
    techniqueQuitHomeView.setOnClickListener(null);
    techniqueQuitHomeView = null;
    techniqueQuitReturnView.setOnClickListener(null);
    techniqueQuitReturnView = null;
  }
}
