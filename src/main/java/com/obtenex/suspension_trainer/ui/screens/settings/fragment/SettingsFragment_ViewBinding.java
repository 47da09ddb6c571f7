/*
 * Links SettingsFragment's package-private view fields to the views of the inflated settings
 * layout and resolves the text color used for the light theme. unbind sets the views back to null
 * and can run only once.
 */
package com.obtenex.suspension_trainer.ui.screens.settings.fragment;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obtenex.suspension_trainer.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  /**
   * There is only a constructor that takes a separate source view, because the fragment is not
   * itself a view; the fragment passes the root it inflated in onCreateView.
   */
  public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
    this.target = target;

    target.mOrientationTitle = Utils.findRequiredViewAsType(source, R.id.settings_orientation_text, "field 'mOrientationTitle'", TextView.class);
    target.mOrientationView = Utils.findRequiredViewAsType(source, R.id.settings_orientation, "field 'mOrientationView'", TwoStateSwitch.class);
    target.mPlayerSelection = Utils.findRequiredViewAsType(source, R.id.settings_player_selection, "field 'mPlayerSelection'", PlayerSelectionView.class);
    target.mVoiceoverAudio = Utils.findRequiredViewAsType(source, R.id.settings_voiceover_audio, "field 'mVoiceoverAudio'", SeekbarView.class);
    target.mTrainerSelection = Utils.findRequiredViewAsType(source, R.id.settings_trainer_selection_view, "field 'mTrainerSelection'", SettingsTrainerSelectionView.class);
    target.mCooldownSwitch = Utils.findRequiredViewAsType(source, R.id.settings_cooldown_switch, "field 'mCooldownSwitch'", TwoStateSwitch.class);
    target.mWarmupSwitch = Utils.findRequiredViewAsType(source, R.id.settings_warmup_switch, "field 'mWarmupSwitch'", TwoStateSwitch.class);
    target.mCooldownText = Utils.findRequiredViewAsType(source, R.id.settings_cooldown_text, "field 'mCooldownText'", TextView.class);
    target.mWarmupText = Utils.findRequiredViewAsType(source, R.id.settings_warmup_text, "field 'mWarmupText'", TextView.class);
    // The color is resolved once, from the source view's context, when binding; mBlack is an int
    // and unbind leaves it unchanged.
    target.mBlack = ContextCompat.getColor(source.getContext(), R.color.text_primary);
  }

  @Override
  public void unbind() {
    SettingsFragment target = this.target;
    // Calling unbind a second time throws instead of passing silently, which exposes a double
    // teardown.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOrientationTitle = null;
    target.mOrientationView = null;
    target.mPlayerSelection = null;
    target.mVoiceoverAudio = null;
    target.mTrainerSelection = null;
    target.mCooldownSwitch = null;
    target.mWarmupSwitch = null;
    target.mCooldownText = null;
    target.mWarmupText = null;
  }
}
