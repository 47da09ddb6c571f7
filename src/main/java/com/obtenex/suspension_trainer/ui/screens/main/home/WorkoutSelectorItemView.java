/*
 * A single row of the workout selector, made of a label and a check icon. Its background and text
 * colours are worked out again each time its pressed, selected or complete state changes. update
 * checks these states in a fixed order, pressed first, then selected, then complete, then the
 * default, and the first match decides the colours. The pressed and selected looks use the theme
 * attribute themeGenderColor.
 */
package com.obtenex.suspension_trainer.ui.screens.main.home;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obtenex.suspension_trainer.R;

public class WorkoutSelectorItemView extends LinearLayout {
    TextView mText;
    ImageView mCheck;
    /**
     * Kept here because View has no built-in complete state, and update reads it through
     * isComplete.
     */
    private boolean mComplete;

    public WorkoutSelectorItemView(Context context) {
        super(context);
        init(context);
    }

    public WorkoutSelectorItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WorkoutSelectorItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    // Initialize the view
    private void init(Context context) {
        View.inflate(context, R.layout.view_workout_selector_item, this);
        // Binding has to happen before the next two lines, since both reach mText and setPressed
        // runs update.
        ButterKnife.bind(this);
        mText.setAllCaps(true);
        // Runs update once so the default colours are applied from the start.
        setPressed(false);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);

        update();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        update();
    }

    public void setComplete(boolean complete) {
        // INVISIBLE rather than GONE keeps the icon's space, so the label does not move when the
        // check appears.
        mCheck.setVisibility(complete ? VISIBLE : INVISIBLE);
        mComplete = complete;

        update();
    }

    public void setText(String text) {
        mText.setText(text);
    }

    /**
     * The first matching state wins: a pressed row that is also complete shows the pressed
     * colours, with the theme colour as background, while a selected row uses the theme colour for
     * its text.
     */
    private void update() {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = getContext().getTheme();
        theme.resolveAttribute(R.attr.themeGenderColor, typedValue, true);
        @ColorInt int color = typedValue.data;

        if (isPressed()) {
            setBackgroundColor(color);
            mText.setTextColor(getResources().getColor(R.color.text_secondary));
        } else if (isSelected()) {
            setBackgroundColor(getResources().getColor(R.color.indicator_gray));
            mText.setTextColor(color);
        } else if (isComplete()) {
            setBackgroundColor(getResources().getColor(R.color.background_main));
            mText.setTextColor(getResources().getColor(R.color.text_paywall));
        } else {
            setBackgroundColor(getResources().getColor(R.color.background_main));
            mText.setTextColor(getResources().getColor(R.color.text_primary));
        }
    }

    public boolean isComplete() {
        return mComplete;
    }
}
