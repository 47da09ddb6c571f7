/*
 * Binds the fragment's seven view fields from its inflated layout by ID and wires the sound
 * button's clicks to the fragment's mute method; unbind undoes both. Required lookups throw when
 * an ID is missing or the view has the wrong class, so the layout must carry every ID used here.
 */
package com.obtenex.suspension_trainer.ui.screens.workout.preview_streaming;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obtenex.suspension_trainer.R;
import com.google.android.exoplayer2.ui.PlayerView;

public class WorkoutPreviewStreamingFragment_ViewBinding implements Unbinder {
  private WorkoutPreviewStreamingFragment target;

  /**
   * Kept so unbind can remove the click listener after the target's mSound field has been cleared.
   */
  private View workoutPlayerSoundView;

  public WorkoutPreviewStreamingFragment_ViewBinding(
      final WorkoutPreviewStreamingFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.workout_exercise_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.workout_player, "field 'mPlayerView'", PlayerView.class);
    target.mDirective = Utils.findRequiredViewAsType(source, R.id.workout_directive, "field 'mDirective'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.workout_player_sound, "field 'mSound' and method 'mute'");
    target.mSound = Utils.castView(view, R.id.workout_player_sound, "field 'mSound'", ImageView.class);
    workoutPlayerSoundView = view;
    // The debouncing listener ignores further clicks that come before the first has been handled,
    // so a rapid double tap toggles mute only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mute();
      }
    });
    target.mLock = Utils.findRequiredViewAsType(source, R.id.workout_player_lock, "field 'mLock'", RelativeLayout.class);
    target.mPlayerGroup = Utils.findRequiredViewAsType(source, R.id.workout_player_group, "field 'mPlayerGroup'", FrameLayout.class);
    target.mExpand = Utils.findRequiredViewAsType(source, R.id.workout_player_expand, "field 'mExpand'", ImageView.class);
  }

  @Override
  public void unbind() {
    WorkoutPreviewStreamingFragment target = this.target;
    // A second unbind throws because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mPlayerView = null;
    target.mDirective = null;
    target.mSound = null;
    target.mLock = null;
    target.mPlayerGroup = null;
    target.mExpand = null;

    workoutPlayerSoundView.setOnClickListener(null);
    workoutPlayerSoundView = null;
  }
}
