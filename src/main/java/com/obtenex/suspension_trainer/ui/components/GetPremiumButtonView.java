/*
 * Inflates its layout into the frame itself (attachToRoot true) and turns a click on the frame
 * into one listener call. The listener is optional and can be set, replaced or cleared at any time
 * after construction.
 */
package com.obtenex.suspension_trainer.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.obtenex.suspension_trainer.R;

/**
 * The "get premium" button of the paywall's first page; a tap is reported to its
 * {@link GetPremiumButtonListener}, which moves the pager to the subscription page.
 */
public class GetPremiumButtonView extends FrameLayout {

    /**
     * Callback the hosting page implements to react to a tap.
     */
    public interface GetPremiumButtonListener {
        void onButtonPressed();
    }

    /**
     * Holds at most one listener; each setListener call replaces the one before.
     */
    private GetPremiumButtonListener mListener;

    public GetPremiumButtonView(Context context) {
        super(context);
        initializeUi();
    }

    public GetPremiumButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeUi();
    }

    public GetPremiumButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeUi();
    }

    private void initializeUi() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_get_premium_button, this, true);
        setOnClickListener(view -> {
            // A tap before setListener, or after it was given null, is ignored instead of
            // throwing.
            if (mListener != null) {
                mListener.onButtonPressed();
            }
        });
    }

    public void setListener(GetPremiumButtonListener listener) {
        mListener = listener;
    }
}
