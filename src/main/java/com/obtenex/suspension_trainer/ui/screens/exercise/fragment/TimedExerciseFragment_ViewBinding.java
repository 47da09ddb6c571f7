/*
 * Binds the timed-exercise fragment's views and colors onto its fields, on top of what the base
 * exercise binding sets, and clears them again in unbind. Only the progress bar is required; the
 * other text views are optional lookups and stay null when the inflated layout lacks them. The
 * landscape pause view, when present, calls the fragment's pauseLandscapeTimer on click and is
 * remembered so unbind can detach that listener.
 */
package com.obtenex.suspension_trainer.ui.screens.exercise.fragment;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obtenex.suspension_trainer.R;

public class TimedExerciseFragment_ViewBinding extends BaseExerciseFragment_ViewBinding {
  /**
   * Held until unbind. Null afterwards marks the binding as cleared, so a second unbind throws.
   */
  private TimedExerciseFragment target;

  /**
   * Set only when the landscape pause view exists in the layout, so unbind detaches a listener
   * only in that case.
   */
  private View mPauseLandscapeView;

  public TimedExerciseFragment_ViewBinding(final TimedExerciseFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.exercise_timed_progress, "field 'mProgressBar'", ProgressBar.class);
    target.mSecondsText = Utils.findOptionalViewAsType(source, R.id.exercise_seconds, "field 'mSecondsText'", TextView.class);
    target.mTimeFull = Utils.findOptionalViewAsType(source, R.id.exercise_time_full, "field 'mTimeFull'", TextView.class);
    target.mTimeSecondsOnly = Utils.findOptionalViewAsType(source, R.id.exercise_time_remaining, "field 'mTimeSecondsOnly'", TextView.class);
    target.mTimeFullLandscape = Utils.findOptionalViewAsType(source, R.id.exercise_time_full_landscape, "field 'mTimeFullLandscape'", TextView.class);
    // Uses plain findViewById rather than a required lookup, so a layout without this view gives
    // null and no click listener is attached.
    View view = source.findViewById(R.id.exercise_timed_landscape_pause);
    target.mPauseLandscape = Utils.castView(view, R.id.exercise_timed_landscape_pause, "field 'mPauseLandscape'", TextView.class);
    if (view != null) {
      mPauseLandscapeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.pauseLandscapeTimer();
        }
      });
    }

    // Both colors are resolved once, at bind time, from the source view's context.
    Context context = source.getContext();
    target.mActionBlue = ContextCompat.getColor(context, R.color.action_main);
    target.mPauseGray = ContextCompat.getColor(context, R.color.exercise_text_paused);
  }

  @Override
  public void unbind() {
    TimedExerciseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mSecondsText = null;
    target.mTimeFull = null;
    target.mTimeSecondsOnly = null;
    target.mTimeFullLandscape = null;
    target.mPauseLandscape = null;

    if (mPauseLandscapeView != null) {
      mPauseLandscapeView.setOnClickListener(null);
      mPauseLandscapeView = null;
    }

    // Runs last, so the base class's bindings are cleared after this class's own.
    super.unbind();
  }
}
