package com.obtenex.suspension_trainer.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obtenex.suspension_trainer.R;

/**
 * A plan button of the main screen's paywall popup (monthly, yearly); its label comes from
 * android:text in the layout, and the popup sets what a tap buys.
 */
public class PopUpSubscriptionButton extends FrameLayout {
    private static final int[] ATTRS = {android.R.attr.text};

    public PopUpSubscriptionButton(Context context) {
        super(context);
        initializeUi(null);
    }

    public PopUpSubscriptionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeUi(attrs);
    }

    public PopUpSubscriptionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeUi(attrs);
    }

    private void initializeUi(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_popup_subscription_button, this, true);
        TextView title = findViewById(R.id.popup_subscription_button_text);

        TypedArray a = getContext().obtainStyledAttributes(attrs, ATTRS);
        title.setText(a.getText(0));
        a.recycle();
    }
}
