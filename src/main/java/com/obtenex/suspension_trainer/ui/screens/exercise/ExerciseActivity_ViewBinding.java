/*
 * Connects ExerciseActivity's fields and click handlers to its views, and clears them again on
 * unbind. Views the activity marks @Nullable are looked up optionally, so a layout without a
 * toolbar, title, quit or settings view still binds; the quit overlay, the loading view and both
 * overlay buttons are required, and binding throws without them.
 */
package com.obtenex.suspension_trainer.ui.screens.exercise;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obtenex.suspension_trainer.R;

public class ExerciseActivity_ViewBinding implements Unbinder {
  private ExerciseActivity target;

  /**
   * Each of these fields keeps a view that received a listener, so unbind can remove it.
   */
  private View view2131296754;

  private View view2131296629;

  private View view2131296631;

  private View view2131296755;

  @UiThread
  public ExerciseActivity_ViewBinding(ExerciseActivity target) {
    // Binds against the window's decor view, which covers the whole layout set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExerciseActivity_ViewBinding(final ExerciseActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findOptionalViewAsType(source, R.id.exercise_tool_bar, "field 'mToolbar'", Toolbar.class);
    target.mTitle = Utils.findOptionalViewAsType(source, R.id.toolbar_title, "field 'mTitle'", TextView.class);
    // Looked up without the required check: when absent, mQuit becomes null and no listener is
    // set.
    view = source.findViewById(R.id.toolbar_quit);
    target.mQuit = Utils.castView(view, R.id.toolbar_quit, "field 'mQuit'", TextView.class);
    if (view != null) {
      view2131296754 = view;
      // The debouncing listener drops further clicks until the current one has been handled, so a
      // double tap does not call showQuit twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.showQuit();
        }
      });
    }
    target.mQuitOverlay = Utils.findRequiredViewAsType(source, R.id.quit_overlay, "field 'mQuitOverlay'", LinearLayout.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.exercise_loading, "field 'mLoading'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.quit_home, "method 'closeWorkout'");
    view2131296629 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeWorkout();
      }
    });
    view = Utils.findRequiredView(source, R.id.quit_return, "method 'resumeWorkout'");
    view2131296631 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resumeWorkout();
      }
    });
    view = source.findViewById(R.id.toolbar_settings);
    if (view != null) {
      view2131296755 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSettingsClicked();
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    ExerciseActivity target = this.target;
    // Unbinding twice throws; the target's view fields are nulled so the activity stops pointing
    // at the old views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTitle = null;
    target.mQuit = null;
    target.mQuitOverlay = null;
    target.mLoading = null;

    // Optional views may never have been stored, hence the null checks; the required ones always
    // were.
    if (view2131296754 != null) {
      view2131296754.setOnClickListener(null);
      view2131296754 = null;
    }
    view2131296629.setOnClickListener(null);
    view2131296629 = null;
    view2131296631.setOnClickListener(null);
    view2131296631 = null;
    if (view2131296755 != null) {
      view2131296755.setOnClickListener(null);
      view2131296755 = null;
    }
  }
}
