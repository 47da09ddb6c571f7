/*
 * Finds the child views of a SeekbarView by resource id, stores them in its package-private fields
 * and loads the thumb drawable. unbind clears the view fields again and can run only once per
 * binding.
 */
package com.obtenex.suspension_trainer.ui.screens.settings.fragment;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obtenex.suspension_trainer.R;

public class SeekbarView_ViewBinding implements Unbinder {
  private SeekbarView target;

  public SeekbarView_ViewBinding(SeekbarView target) {
    this(target, target);
  }

  public SeekbarView_ViewBinding(SeekbarView target, View source) {
    this.target = target;

    // Each lookup throws, naming the field in its message, if the id is missing from the layout or
    // the view has another type, so all four ids must be present.
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seekbar_view_seekbar, "field 'mSeekBar'", AppCompatSeekBar.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.seekbar_view_title, "field 'mTitle'", TextView.class);
    target.mThumbnailText = Utils.findRequiredViewAsType(source, R.id.seekbar_view_text1, "field 'mThumbnailText'", TextView.class);
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.seekbar_view_switch, "field 'mSwitch'", TwoStateSwitch.class);
    target.mThumb = ContextCompat.getDrawable(source.getContext(), R.drawable.seekbar_thumb);
  }

  @Override
  public void unbind() {
    SeekbarView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSeekBar = null;
    target.mTitle = null;
    target.mThumbnailText = null;
    target.mSwitch = null;
  }
}
