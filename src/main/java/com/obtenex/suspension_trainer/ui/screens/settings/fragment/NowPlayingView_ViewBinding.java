/*
 * Binds NowPlayingView's platform and song text fields and hooks the change-channel, next,
 * previous and play buttons to their handlers. It keeps each button so unbind can remove its
 * listener later. A lookup that finds no view with the id, or a view of the wrong type, fails with
 * an exception that uses the description string to name the field or method.
 */
package com.obtenex.suspension_trainer.ui.screens.settings.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obtenex.suspension_trainer.R;

public class NowPlayingView_ViewBinding implements Unbinder {
  private NowPlayingView target;

  private View changeChannelView;

  private View nextView;

  private View previousView;

  private View playView;

  @UiThread
  public NowPlayingView_ViewBinding(NowPlayingView target) {
    // The view serves as its own lookup root, since it inflated its layout into itself.
    this(target, target);
  }

  @UiThread
  public NowPlayingView_ViewBinding(final NowPlayingView target, View source) {
    this.target = target;

    View view;
    target.mPlatform = Utils.findRequiredViewAsType(source, R.id.now_playing_platform, "field 'mPlatform'", TextView.class);
    target.mSong = Utils.findRequiredViewAsType(source, R.id.now_playing_song, "field 'mSong'", TextView.class);
    view = Utils.findRequiredView(source, R.id.now_playing_change_channel, "method 'changeChannel'");
    changeChannelView = view;
    // Each button gets a debouncing listener, so a burst of taps does not call the handler over
    // and over.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeChannel();
      }
    });
    view = Utils.findRequiredView(source, R.id.now_playing_next, "method 'onNext'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.now_playing_previous, "method 'onPrevious'");
    previousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrevious();
      }
    });
    view = Utils.findRequiredView(source, R.id.now_playing_play, "method 'onPlay'");
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlay();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    NowPlayingView target = this.target;
    // Unbinding twice throws IllegalStateException, because the first call nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlatform = null;
    target.mSong = null;

    // Listeners are removed from the kept buttons so the buttons stop holding the anonymous
    // listeners that reference the target.
    changeChannelView.setOnClickListener(null);
    changeChannelView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    previousView.setOnClickListener(null);
    previousView = null;
    playView.setOnClickListener(null);
    playView = null;
  }
}
