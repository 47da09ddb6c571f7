package com.obtenex.suspension_trainer.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obtenex.suspension_trainer.R;

/**
 * A plan button of the paywall's offer page (monthly, yearly); its label comes from android:text
 * in the layout, and the page sets what a tap buys.
 */
public class PurchaseButtonView extends FrameLayout {
    private static final int[] ATTRS = {android.R.attr.text};

    public PurchaseButtonView(Context context) {
        super(context);
        initializeUi(null);
    }

    public PurchaseButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeUi(attrs);
    }

    public PurchaseButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeUi(attrs);
    }

    private void initializeUi(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_purchase_button, this, true);
        TextView title = findViewById(R.id.purchase_button_text);

        TypedArray a = getContext().obtainStyledAttributes(attrs, ATTRS);
        title.setText(a.getText(0));
        a.recycle();
    }
}
