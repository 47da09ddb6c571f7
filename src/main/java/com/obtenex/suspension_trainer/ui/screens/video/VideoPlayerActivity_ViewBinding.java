/*
 * Binds VideoPlayerActivity's video view and overlay view, searching the decor view by default,
 * and, if the layout has a video_background view, makes a tap on it call exitVideoPortrait. The
 * two required lookups throw when their ids are missing, while video_background is optional, so a
 * layout may leave it out.
 */
package com.obtenex.suspension_trainer.ui.screens.video;

import android.view.View;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obtenex.suspension_trainer.R;

public class VideoPlayerActivity_ViewBinding implements Unbinder {
  private VideoPlayerActivity target;

  private View videoBackgroundView;

  public VideoPlayerActivity_ViewBinding(VideoPlayerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VideoPlayerActivity_ViewBinding(final VideoPlayerActivity target, View source) {
    this.target = target;

    View view;
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_container, "field 'mVideoView'", VideoView.class);
    target.mOverlayView = Utils.findRequiredViewAsType(source, R.id.video_overlay, "field 'mOverlayView'", VideoOverlayView.class);
    // Plain findViewById returns null instead of throwing, which is why attaching the listener and
    // removing it in unbind are both guarded.
    view = source.findViewById(R.id.video_background);
    if (view != null) {
      videoBackgroundView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.exitVideoPortrait();
        }
      });
    }
  }

  @Override
  public void unbind() {
    VideoPlayerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw IllegalStateException.
    this.target = null;

    target.mVideoView = null;
    target.mOverlayView = null;

    if (videoBackgroundView != null) {
      videoBackgroundView.setOnClickListener(null);
      videoBackgroundView = null;
    }
  }
}
