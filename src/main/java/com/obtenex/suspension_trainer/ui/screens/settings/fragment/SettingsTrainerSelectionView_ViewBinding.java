/*
 * Connects SettingsTrainerSelectionView to its layout. Each of the three choice views gets a click
 * listener that calls onTrainerChosen, and the same views and their name labels are collected into
 * arrays in layout order. The clicked views are kept in fields only so that unbind can remove
 * their listeners.
 */
package com.obtenex.suspension_trainer.ui.screens.settings.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obtenex.suspension_trainer.R;

public class SettingsTrainerSelectionView_ViewBinding implements Unbinder {
  private SettingsTrainerSelectionView target;

  private View trainerSelection1View;
  private View trainerSelection2View;
  private View trainerSelection3View;

  /**
   * Used by the one-argument ButterKnife.bind call in the view, where the view is both the target
   * and the root that is searched.
   */
  public SettingsTrainerSelectionView_ViewBinding(SettingsTrainerSelectionView target) {
    this(target, target);
  }

  public SettingsTrainerSelectionView_ViewBinding(final SettingsTrainerSelectionView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.settings_trainer_selection_1, "method 'onTrainerChosen'");
    trainerSelection1View = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // reports a single choice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTrainerChosen(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_trainer_selection_2, "method 'onTrainerChosen'");
    trainerSelection2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTrainerChosen(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_trainer_selection_3, "method 'onTrainerChosen'");
    trainerSelection3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTrainerChosen(clicked);
      }
    });

    // The array order fixes the trainer numbers: selection_1 is index 0 and becomes trainer 1 in
    // onTrainerChosen. The same views found above are looked up again here as LinearLayout, which
    // throws if the layout uses another type.
    target.mTrainerViews = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.settings_trainer_selection_1, "field 'mTrainerViews'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.settings_trainer_selection_2, "field 'mTrainerViews'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.settings_trainer_selection_3, "field 'mTrainerViews'", LinearLayout.class));
    target.mTrainerNames = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.settings_trainer_selection_1_name, "field 'mTrainerNames'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.settings_trainer_selection_2_name, "field 'mTrainerNames'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.settings_trainer_selection_3_name, "field 'mTrainerNames'", TextView.class));
  }

  @Override
  public void unbind() {
    SettingsTrainerSelectionView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTrainerViews = null;
    target.mTrainerNames = null;

    // Removing the listeners drops their reference to target, so the view is no longer held by
    // them after unbinding.
    trainerSelection1View.setOnClickListener(null);
    trainerSelection1View = null;
    trainerSelection2View.setOnClickListener(null);
    trainerSelection2View = null;
    trainerSelection3View.setOnClickListener(null);
    trainerSelection3View = null;
  }
}
