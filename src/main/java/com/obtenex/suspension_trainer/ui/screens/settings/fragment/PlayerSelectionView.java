/*
 * Three-button picker for the music player. The buttons are bound in a fixed order, and each
 * button's position in that array maps to the Player constant with the same ordinal. Touching a
 * button marks it selected at once, but the listener is told only when the finger lifts. setPlayer
 * selects by index without notifying anyone, and the first button starts out selected.
 */
package com.obtenex.suspension_trainer.ui.screens.settings.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnTouch;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.ui.components.SettingsButtonView;

import java.util.Arrays;

public class PlayerSelectionView extends LinearLayout {

  public static enum Player {
    DEFAULT, PANDORA, SPOTIFY
  }

  /**
   * Array order must match Player's declaration order, because onPlayerChosen turns the index into
   * Player.values()[index].
   */
  @BindViews({ R.id.player_selection_1, R.id.player_selection_2, R.id.player_selection_3 })
  SettingsButtonView[] mPlayerSelectionViews;

  private PlayerSelectionListener mListener;

  public PlayerSelectionView(Context context) {
    super(context);
    init(context);
  }

  public PlayerSelectionView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public PlayerSelectionView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context context) {
    inflate(context, R.layout.view_player_selection, this);
    ButterKnife.bind(this);

    setPlayer(Player.DEFAULT.ordinal());
  }

  /**
   * Valid indexes are 0 to 2; any other index throws ArrayIndexOutOfBoundsException.
   */
  public void setPlayer(int index) {
    updateViews(mPlayerSelectionViews[index]);
  }

  @OnTouch({ R.id.player_selection_1, R.id.player_selection_2, R.id.player_selection_3 })
  boolean onPlayerChosen(View view, MotionEvent event) {
    updateViews(view);
    if (event.getAction() == MotionEvent.ACTION_UP && mListener != null) {
      mListener.onPlayerSelected(Player.values()[Arrays.asList(mPlayerSelectionViews).indexOf(view)]);
    }
    return true;
  }

  private void updateViews(View view) {
    for (SettingsButtonView button : mPlayerSelectionViews) {
      // Exactly one button ends up selected: the one equal to the given view.
      button.setSelected(view.equals(button));
    }
  }

  public void setListener(PlayerSelectionListener listener) {
    mListener = listener;
  }

  public interface PlayerSelectionListener {
    public void onPlayerSelected(Player player);
  }
}
