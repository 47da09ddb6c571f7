/*
 * Connects TapExerciseFragment's view fields and click handlers to the inflated layout, after the
 * base binding has done its part, and unbind reverses this. The done button is looked up as
 * required, so binding fails on a layout without it. The finish button and the rep texts are
 * optional and may stay null. Each click handler calls the matching fragment method.
 */
package com.obtenex.suspension_trainer.ui.screens.exercise.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obtenex.suspension_trainer.R;

public class TapExerciseFragment_ViewBinding extends BaseExerciseFragment_ViewBinding {
  private TapExerciseFragment target;

  private View doneButtonView;

  private View finishButtonView;

  public TapExerciseFragment_ViewBinding(final TapExerciseFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException naming the field when the id is missing.
    view = Utils.findRequiredView(source, R.id.exercise_tap_done_button, "field 'mDoneButton' and method 'tapDone'");
    target.mDoneButton = Utils.castView(view, R.id.exercise_tap_done_button, "field 'mDoneButton'", TextView.class);
    doneButtonView = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so one double tap calls tapDone only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tapDone();
      }
    });
    // A missing finish button leaves both the field and finishButtonView null. unbind relies on
    // that to know whether there is a listener to clear.
    view = source.findViewById(R.id.exercise_tap_finish_button);
    target.mFinishButton = Utils.castView(view, R.id.exercise_tap_finish_button, "field 'mFinishButton'", TextView.class);
    if (view != null) {
      finishButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.tapFinish();
        }
      });
    }
    target.mNumRepsText = Utils.findOptionalViewAsType(source, R.id.exercise_tap_number_reps, "field 'mNumRepsText'", TextView.class);
    target.mRepsText = Utils.findOptionalViewAsType(source, R.id.exercise_tap_reps, "field 'mRepsText'", TextView.class);
  }

  @Override
  public void unbind() {
    TapExerciseFragment target = this.target;
    // Calling unbind a second time throws, because the first call set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDoneButton = null;
    target.mFinishButton = null;
    target.mNumRepsText = null;
    target.mRepsText = null;

    // The listeners are removed so the views no longer call back into the fragment once it has
    // been unbound.
    doneButtonView.setOnClickListener(null);
    doneButtonView = null;
    if (finishButtonView != null) {
      finishButtonView.setOnClickListener(null);
      finishButtonView = null;
    }

    super.unbind();
  }
}
