/*
 * Wires a DetailsViewHolder to the views inside one inflated details item, and later undoes that
 * wiring. The constructor looks up each required view under source by id, casts it to the field's
 * type and stores it on the target holder. The preview animation and the drawer tab also get click
 * listeners that both call the holder's onClick. unbind may run only once after the constructor:
 * it nulls every field and detaches both listeners, and a second call throws.
 */
package com.obtenex.suspension_trainer.ui.screens.details;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obtenex.suspension_trainer.R;
import com.viewpagerindicator.CirclePageIndicator;

public class DetailsAdapter$DetailsViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled in; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private DetailsAdapter.DetailsViewHolder target;

  /**
   * Keeps the preview animation view so unbind can remove its click listener.
   */
  private View view2131296618;

  /**
   * Keeps the drawer tab view so unbind can remove its click listener.
   */
  private View view2131296509;

  @UiThread
  public DetailsAdapter$DetailsViewHolder_ViewBinding(final DetailsAdapter.DetailsViewHolder target,
      View source) {
    this.target = target;

    View view;
    // The lookup fails with an error naming this description if source has no view with this id,
    // so the layout must contain every id bound here.
    view = Utils.findRequiredView(source, R.id.preview_animation, "field 'mAnimation' and method 'onClick'");
    target.mAnimation = Utils.castView(view, R.id.preview_animation, "field 'mAnimation'", SimpleDraweeView.class);
    view2131296618 = view;
    // The debouncing listener ignores rapid repeat clicks, so a quick double tap does not toggle
    // the drawer twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mDirective = Utils.findRequiredViewAsType(source, R.id.exercise_directive, "field 'mDirective'", TextView.class);
    target.mVideoButton = Utils.findRequiredViewAsType(source, R.id.video_button, "field 'mVideoButton'", ImageView.class);
    target.mTopShadow = Utils.findRequiredView(source, R.id.top_shadow, "field 'mTopShadow'");
    target.mName = Utils.findRequiredViewAsType(source, R.id.exercise_name, "field 'mName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.info_drawer_tab, "field 'mTab' and method 'onClick'");
    target.mTab = Utils.castView(view, R.id.info_drawer_tab, "field 'mTab'", ImageView.class);
    view2131296509 = view;
    // Both clickable views call the same onClick, so tapping the tab has the same effect as
    // tapping the animation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mDrawer = Utils.findRequiredViewAsType(source, R.id.info_drawer, "field 'mDrawer'", ViewGroup.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.info_pager, "field 'mPager'", ViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.info_pager_indicator, "field 'mIndicator'", CirclePageIndicator.class);
    target.mLock = Utils.findRequiredViewAsType(source, R.id.preview_lock, "field 'mLock'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailsAdapter.DetailsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the exception above.
    this.target = null;

    target.mAnimation = null;
    target.mDirective = null;
    target.mVideoButton = null;
    target.mTopShadow = null;
    target.mName = null;
    target.mTab = null;
    target.mDrawer = null;
    target.mPager = null;
    target.mIndicator = null;
    target.mLock = null;

    // Detaching the listeners drops the anonymous classes, and with them their captured reference
    // to the holder.
    view2131296618.setOnClickListener(null);
    view2131296618 = null;
    view2131296509.setOnClickListener(null);
    view2131296509 = null;
  }
}
