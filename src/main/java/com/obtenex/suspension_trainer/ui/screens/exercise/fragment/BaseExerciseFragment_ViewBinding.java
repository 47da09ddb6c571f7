/*
 * Binds the exercise fragment's views and click handlers from an inflated layout, and clears them
 * again on unbind. Required views (the arrows, set text, countdown display and pause button) are
 * looked up with checks that fail when they are absent. The recycler, transition text, overlays,
 * name, directive, animation and the video, quit, info and settings buttons are optional and may
 * stay null. Each click goes to a fragment method through a debouncing listener, and the clicked
 * views are kept in fields so unbind can remove exactly the listeners it set.
 */
package com.obtenex.suspension_trainer.ui.screens.exercise.fragment;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obtenex.suspension_trainer.R;

/**
 * Butterknife class for BaseExerciseFragment
 * References:
 * http://jakewharton.github.io/butterknife/
 */

public class BaseExerciseFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a second unbind finds it null and throws.
   */
  private BaseExerciseFragment target;

  /**
   * Views that received a click listener, kept only so unbind can detach them; the optional ones
   * stay null when the layout lacks that view.
   */
  private View view2131296379;
  private View view2131296387;
  private View view2131296618;
  private View view2131296385;
  private View view2131296785;
  private View view2131296386;
  private View view2131296378;
  private View view2131296390;

  @UiThread
  public BaseExerciseFragment_ViewBinding(final BaseExerciseFragment target, View source) {
    this.target = target;

    View view;
    // An optional lookup: a layout without this id leaves the field null, which the fragment
    // checks before use.
    target.mRecyclerView =
        Utils.findOptionalViewAsType(source, R.id.exercise_list_single, "field 'mRecyclerView'",
            RecyclerView.class);
    // A required lookup: binding fails with a message naming the field and method if the layout
    // lacks the left arrow.
    view =
        Utils.findRequiredView(source, R.id.exercise_left_arrow, "field 'mLeftArrow' and method "
            + "'goToPrevious'");
    target.mLeftArrow = Utils.castView(view, R.id.exercise_left_arrow, "field 'mLeftArrow'",
        ImageView.class);
    view2131296379 = view;
    // The debouncing listener drops clicks that arrive while an earlier one is still being
    // handled, so a double tap does not navigate twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToPrevious();
      }
    });
    view =
        Utils.findRequiredView(source, R.id.exercise_right_arrow, "field 'mRightArrow' and method "
            + "'goToNext'");
    target.mRightArrow = Utils.castView(view, R.id.exercise_right_arrow, "field 'mRightArrow'",
        ImageView.class);
    view2131296387 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToNext();
      }
    });
    target.mExerciseSetText =
        Utils.findRequiredViewAsType(source, R.id.exercise_set, "field 'mExerciseSetText'",
            TextView.class);
    target.mTransitionText =
        Utils.findOptionalViewAsType(source, R.id.exercise_transition_text, "field "
            + "'mTransitionText'", TextView.class);
    // Found with a plain lookup, so the animation field and its tap-to-show-options handler exist
    // only in layouts that contain the preview.
    view = source.findViewById(R.id.preview_animation);
    target.mAnimation =
        Utils.castView(view, R.id.preview_animation, "field 'mAnimation'", 
            SimpleDraweeView.class);
    if (view != null) {
      view2131296618 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.showOptions();
        }
      });
    }
    target.mOverlayNormal =
        Utils.findOptionalViewAsType(source, R.id.exercise_overlay_normal, "field "
            + "'mOverlayNormal'", RelativeLayout.class);
    target.mOverlayOptions =
        Utils.findOptionalViewAsType(source, R.id.exercise_overlay_options, "field "
            + "'mOverlayOptions'", RelativeLayout.class);
    target.mName =
        Utils.findOptionalViewAsType(source, R.id.exercise_name, "field 'mName'", TextView.class);
    target.mDirective =
        Utils.findOptionalViewAsType(source, R.id.exercise_directive, "field 'mDirective'",
            TextView.class);
    target.mCountdownTimerDisplay =
        Utils.findRequiredViewAsType(source, R.id.exercise_countdown_timer,
            "field 'mCountdownTimerDisplay'", TextView.class);
    view =
        Utils.findRequiredView(source, R.id.exercise_pause_button, "field 'mPauseButton'");
    target.mPauseButton =
        Utils.castView(view, R.id.exercise_pause_button, "field 'mPauseButton'", ImageView.class);
    view2131296385 = view;
    // Each tap toggles between pausing and resuming the countdown through pauseTimer.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pauseTimer();
      }
    });
    // The video, quit, info and settings buttons are wired only when they are present in the
    // inflated layout.
    view = source.findViewById(R.id.video_button);
    if (view != null) {
      view2131296785 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.playVideo();
        }
      });
    }
    view = source.findViewById(R.id.exercise_quit_button);
    if (view != null) {
      view2131296386 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.quit();
        }
      });
    }
    view = source.findViewById(R.id.exercise_info_button);
    if (view != null) {
      view2131296378 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.showInfo();
        }
      });
    }
    view = source.findViewById(R.id.exercise_settings_button);
    if (view != null) {
      view2131296390 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.showSettingsFromLandscape();
        }
      });
    }

    // The colours are resolved once here from the source view's context and stored as plain colour
    // ints on the fragment.
    Context context = source.getContext();
    target.mTransparent = ContextCompat.getColor(context, android.R.color.transparent);
    target.mTextBlack = ContextCompat.getColor(context, R.color.text_primary);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseExerciseFragment target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment's null checks treat these views as gone.
    target.mRecyclerView = null;
    target.mLeftArrow = null;
    target.mRightArrow = null;
    target.mExerciseSetText = null;
    target.mTransitionText = null;
    target.mAnimation = null;
    target.mOverlayNormal = null;
    target.mOverlayOptions = null;
    target.mName = null;
    target.mDirective = null;
    target.mCountdownTimerDisplay = null;
    target.mPauseButton = null;

    // Required views are known non-null, so their listeners are removed without a check, while the
    // optional ones are checked first.
    view2131296379.setOnClickListener(null);
    view2131296379 = null;
    view2131296387.setOnClickListener(null);
    view2131296387 = null;
    if (view2131296618 != null) {
      view2131296618.setOnClickListener(null);
      view2131296618 = null;
    }
    view2131296385.setOnClickListener(null);
    view2131296385 = null;
    if (view2131296785 != null) {
      view2131296785.setOnClickListener(null);
      view2131296785 = null;
    }
    if (view2131296386 != null) {
      view2131296386.setOnClickListener(null);
      view2131296386 = null;
    }
    if (view2131296378 != null) {
      view2131296378.setOnClickListener(null);
      view2131296378 = null;
    }
    if (view2131296390 != null) {
      view2131296390.setOnClickListener(null);
      view2131296390 = null;
    }
  }
}
