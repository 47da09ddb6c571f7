package com.obtenex.suspension_trainer.ui.components;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.obtenex.suspension_trainer.R;

/**
 * The selectable button of the settings' music and video player choices: a framed label that
 * fills with the action colour while it is selected.
 */
public class SettingsButtonView extends AppCompatTextView {

    public SettingsButtonView(Context context) {
        super(context);
        init();
    }

    public SettingsButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SettingsButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setBackgroundResource(R.drawable.settings_button_background);
        setGravity(Gravity.CENTER);
    }
}
