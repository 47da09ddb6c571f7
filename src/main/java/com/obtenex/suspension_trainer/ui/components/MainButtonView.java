package com.obtenex.suspension_trainer.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obtenex.suspension_trainer.R;

/**
 * The app's rounded call-to-action button (sign up, library filter): a label on the theme's accent
 * colour. The label comes from android:text in the layout or from setMessage.
 */
public class MainButtonView extends FrameLayout {
    private static final int[] ATTRS = {android.R.attr.text};

    private TextView mMessage;

    public MainButtonView(Context context) {
        super(context);
        initializeUi(null);
    }

    public MainButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeUi(attrs);
    }

    public MainButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeUi(attrs);
    }

    private void initializeUi(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_main_button, this, true);
        mMessage = findViewById(R.id.main_button_text);

        TypedArray a = getContext().obtainStyledAttributes(attrs, ATTRS);
        CharSequence text = a.getText(0);
        a.recycle();
        if (text != null) {
            mMessage.setText(text);
        }
    }

    public void setMessage(String message) {
        mMessage.setText(message);
    }

    /**
     * Doubles the label's side padding, for buttons that stand alone in a wide row.
     */
    public void widenButton() {
        mMessage.setPadding(mMessage.getPaddingLeft() * 2, mMessage.getPaddingTop(),
                mMessage.getPaddingRight() * 2, mMessage.getPaddingBottom());
    }
}
