/*
 * A TextView that styles itself in code: every constructor calls init after the superclass has
 * read any XML attributes. Init's background, padding, centring, colour and text size therefore
 * replace the same settings given in a layout, however the view is created.
 */
package com.obtenex.suspension_trainer.ui.components;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.obtenex.suspension_trainer.R;

/**
 * The loading screen's chat bubble: a white rounded card holding one message at a time.
 */
public class ChatMessageView extends AppCompatTextView {

    public ChatMessageView(Context context) {
        super(context);
        init();
    }

    public ChatMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChatMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // getDimensionPixelSize rounds the dimension to whole pixels, and the same value is used
        // for all four sides.
        int padding = getResources().getDimensionPixelSize(R.dimen.spacing_medium);
        setBackgroundResource(R.drawable.card_background);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER);
        setTextColor(ContextCompat.getColor(getContext(), R.color.text_primary));
        // getDimension already returns pixels, so the unit must be COMPLEX_UNIT_PX; the default sp
        // unit would scale the size a second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_body));
    }

    /**
     * Shows the message in place of the one before.
     */
    public void setMessage(String message) {
        setText(message);
    }
}
