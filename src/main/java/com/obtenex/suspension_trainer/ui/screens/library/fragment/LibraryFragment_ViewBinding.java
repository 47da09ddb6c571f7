/*
 * Fills the fragment's view fields from the inflated layout by id, wires the sound button to
 * mute(), and on unbind nulls each field and removes that listener. Each required lookup throws if
 * its view is missing or has another type, so the layout must contain every id. The sound view is
 * kept in mMuteView so that unbind can detach its click listener.
 */
package com.obtenex.suspension_trainer.ui.screens.library.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.ui.components.MainButtonView;
import com.google.android.exoplayer2.ui.PlayerView;

public class LibraryFragment_ViewBinding implements Unbinder {
  private LibraryFragment target;

  private View mMuteView;

  @UiThread
  public LibraryFragment_ViewBinding(final LibraryFragment target, View source) {
    this.target = target;

    View view;
    target.mExerciseList = Utils.findRequiredViewAsType(source, R.id.library_exercise_list, "field 'mExerciseList'", RecyclerView.class);
    target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.library_player, "field 'mPlayerView'", PlayerView.class);
    target.mPlayerGroup = Utils.findRequiredViewAsType(source, R.id.library_player_group, "field 'mPlayerGroup'", FrameLayout.class);
    target.mLock = Utils.findRequiredViewAsType(source, R.id.library_player_lock, "field 'mLock'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.library_player_sound, "field 'mMute' and method 'mute'");
    target.mMute = Utils.castView(view, R.id.library_player_sound, "field 'mMute'", ImageView.class);
    mMuteView = view;
    // The debouncing listener ignores a click that follows another before the UI thread has moved
    // on, so a fast double tap toggles mute only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.mute();
      }
    });
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.library_progress, "field 'mProgress'", ProgressBar.class);
    target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.library_empty_text, "field 'mEmptyText'", TextView.class);
    target.mFilterButton = Utils.findRequiredViewAsType(source, R.id.library_filter, "field 'mFilterButton'", MainButtonView.class);
    target.mExpand = Utils.findRequiredViewAsType(source, R.id.library_player_expand, "field 'mExpand'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LibraryFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mExerciseList = null;
    target.mPlayerView = null;
    target.mPlayerGroup = null;
    target.mLock = null;
    target.mMute = null;
    target.mProgress = null;
    target.mEmptyText = null;
    target.mFilterButton = null;
    target.mExpand = null;

    // The anonymous listener holds the fragment through target, so removing it drops the view's
    // reference to the fragment.
    mMuteView.setOnClickListener(null);
    mMuteView = null;
  }
}
