/*
 * Connects ExoPlayerActivity's mPlayerView to the PlayerView with id exo_player, searching from
 * the window's decor view by default, and clears that field on unbind. findRequiredViewAsType
 * fails if the id is absent or the wrong type, and a second unbind throws IllegalStateException.
 */
package com.obtenex.suspension_trainer.ui.screens.video;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obtenex.suspension_trainer.R;
import com.google.android.exoplayer2.ui.PlayerView;

public class ExoPlayerActivity_ViewBinding implements Unbinder {
  private ExoPlayerActivity target;

  public ExoPlayerActivity_ViewBinding(ExoPlayerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ExoPlayerActivity_ViewBinding(ExoPlayerActivity target, View source) {
    this.target = target;

    target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.exo_player, "field 'mPlayerView'", PlayerView.class);
  }

  @Override
  public void unbind() {
    ExoPlayerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlayerView = null;
  }
}
