/*
 * Looks up the info screen's pager, indicator and toolbar views and assigns them to the activity's
 * fields, then nulls them on unbind. Every lookup is required, so the bind fails at once if the
 * layout lacks any of these ids.
 */
package com.obtenex.suspension_trainer.ui.screens.exercise.info_landscape;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obtenex.suspension_trainer.R;
import com.viewpagerindicator.CirclePageIndicator;

public class InfoLandscapeActivity_ViewBinding implements Unbinder {
  private InfoLandscapeActivity target;

  /**
   * Binds against the window's decor view, so it must run after the activity's content view is
   * set.
   */
  public InfoLandscapeActivity_ViewBinding(InfoLandscapeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InfoLandscapeActivity_ViewBinding(InfoLandscapeActivity target, View source) {
    this.target = target;

    target.mPager = Utils.findRequiredViewAsType(source, R.id.info_pager, "field 'mPager'", ViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.info_pager_indicator, "field 'mIndicator'", CirclePageIndicator.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.info_tool_bar, "field 'mToolbar'", Toolbar.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mTitle'", TextView.class);
    target.mSettings = Utils.findRequiredViewAsType(source, R.id.toolbar_settings, "field 'mSettings'", ImageView.class);
    target.mQuit = Utils.findRequiredViewAsType(source, R.id.toolbar_quit, "field 'mQuit'", TextView.class);
  }

  @Override
  public void unbind() {
    InfoLandscapeActivity target = this.target;
    // A second unbind throws because target was already nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only field references are cleared here; no listeners were attached, so nothing else needs
    // detaching.
    target.mPager = null;
    target.mIndicator = null;
    target.mToolbar = null;
    target.mTitle = null;
    target.mSettings = null;
    target.mQuit = null;
  }
}
