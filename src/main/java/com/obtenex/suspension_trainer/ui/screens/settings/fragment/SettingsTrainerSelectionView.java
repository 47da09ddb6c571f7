/*
 * Shows three trainer choices, highlights the chosen one and reports it to a listener as a number
 * from 1 to 3. The view arrays are filled by binding in init. A programmatic setTrainer and a
 * click both end in onTrainerChosen.
 */
package com.obtenex.suspension_trainer.ui.screens.settings.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obtenex.suspension_trainer.R;

import java.util.Arrays;

public class SettingsTrainerSelectionView extends LinearLayout {

    /**
     * The three choices in layout order; a choice's index plus one is its trainer number.
     */
    LinearLayout[] mTrainerViews;

    TextView[] mTrainerNames;

    private SettingsTrainerSelectionListener mListener;

    public SettingsTrainerSelectionView(Context context) {
        super(context);
        init(context);
    }

    public SettingsTrainerSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SettingsTrainerSelectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_trainer_selection_settings, this);
        ButterKnife.bind(this);
    }

    /**
     * Expects 1, 2 or 3, so setTrainer(2) highlights index 1; any other value throws
     * ArrayIndexOutOfBoundsException. Like a click, it also notifies the listener.
     */
    public void setTrainer(int trainer) {
        onTrainerChosen(mTrainerViews[trainer-1]);
    }

    void onTrainerChosen(View v) {
        for (LinearLayout trainerSelectionView : mTrainerViews) {
            // The chosen view is fully opaque and the other two are faded to half opacity.
            trainerSelectionView.setAlpha(v.equals(trainerSelectionView) ? 1.0f : 0.5f);
        }
        if (mListener != null) {
            mListener.onTrainerSelected(Arrays.asList(mTrainerViews).indexOf(v) + 1);
        }
    }

    public void setListener(SettingsTrainerSelectionListener listener) {
        mListener = listener;
    }

    public void setLightTheme() {
        for (TextView name : mTrainerNames) {
            name.setTextColor(getResources().getColor(R.color.text_primary));
        }
    }

    public void disable(){
        findViewById(R.id.settings_trainer_selection_1).setClickable(false);
        findViewById(R.id.settings_trainer_selection_2).setClickable(false);
        findViewById(R.id.settings_trainer_selection_3).setClickable(false);
    }

    public interface SettingsTrainerSelectionListener {
        void onTrainerSelected(int trainer);
    }

}
