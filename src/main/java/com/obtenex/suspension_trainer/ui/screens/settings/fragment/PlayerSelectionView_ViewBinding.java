/*
 * Attaches one touch listener to each player button, all forwarding to onPlayerChosen. It fills
 * PlayerSelectionView's button array with the same three views in id order 1, 2, 3. Each button is
 * also kept separately so unbind can strip its listener after the array is cleared.
 */
package com.obtenex.suspension_trainer.ui.screens.settings.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.ui.components.SettingsButtonView;

public class PlayerSelectionView_ViewBinding implements Unbinder {
  private PlayerSelectionView target;

  private View playerSelection1View;

  private View playerSelection2View;

  private View playerSelection3View;

  @UiThread
  public PlayerSelectionView_ViewBinding(PlayerSelectionView target) {
    // The view serves as its own lookup root because it inflates its layout into itself.
    this(target, target);
  }

  @UiThread
  public PlayerSelectionView_ViewBinding(final PlayerSelectionView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.player_selection_1, "method 'onPlayerChosen'");
    playerSelection1View = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // The handler's boolean is passed back unchanged, so its true return consumes the touch.
        return target.onPlayerChosen(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.player_selection_2, "method 'onPlayerChosen'");
    playerSelection2View = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onPlayerChosen(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.player_selection_3, "method 'onPlayerChosen'");
    playerSelection3View = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onPlayerChosen(p0, p1);
      }
    });
    // The argument order fixes the array order, which PlayerSelectionView maps to Player ordinals.
    // Each lookup also requires the view to be a SettingsButtonView.
    target.mPlayerSelectionViews = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.player_selection_1, "field 'mPlayerSelectionViews'", SettingsButtonView.class), 
        Utils.findRequiredViewAsType(source, R.id.player_selection_2, "field 'mPlayerSelectionViews'", SettingsButtonView.class), 
        Utils.findRequiredViewAsType(source, R.id.player_selection_3, "field 'mPlayerSelectionViews'", SettingsButtonView.class));
  }

  @CallSuper
  @Override
  public void unbind() {
    PlayerSelectionView target = this.target;
    // Unbinding twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlayerSelectionViews = null;

    // Removing the listeners lets the buttons drop their references to the target view.
    playerSelection1View.setOnTouchListener(null);
    playerSelection1View = null;
    playerSelection2View.setOnTouchListener(null);
    playerSelection2View = null;
    playerSelection3View.setOnTouchListener(null);
    playerSelection3View = null;
  }
}
