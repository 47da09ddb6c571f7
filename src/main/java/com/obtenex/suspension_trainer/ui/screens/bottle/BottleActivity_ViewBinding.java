/*
 * Sets BottleActivity's three bound view fields by looking up their ids under a root view, and
 * clears them again on unbind. The one-argument constructor uses the window's decor view as that
 * root. Each lookup throws if the id is missing or the view has another type.
 */
package com.obtenex.suspension_trainer.ui.screens.bottle;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.ui.components.ChatMessageView;
import com.obtenex.suspension_trainer.ui.screens.onboarding.AnimatedDotsView;

public class BottleActivity_ViewBinding implements Unbinder {
  private BottleActivity target;

  public BottleActivity_ViewBinding(BottleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BottleActivity_ViewBinding(BottleActivity target, View source) {
    this.target = target;

    target.mDots = Utils.findRequiredViewAsType(source, R.id.bottle_dots, "field 'mDots'", AnimatedDotsView.class);
    target.mChat = Utils.findRequiredViewAsType(source, R.id.bottle_chat, "field 'mChat'", ChatMessageView.class);
    target.mBackground = Utils.findRequiredViewAsType(source, R.id.bottle_activity_background, "field 'mBackground'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    BottleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind call throw.
    this.target = null;

    target.mDots = null;
    target.mChat = null;
    target.mBackground = null;
  }
}
