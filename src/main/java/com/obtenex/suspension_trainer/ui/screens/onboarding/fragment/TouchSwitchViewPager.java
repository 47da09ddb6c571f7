/*
 * Both touch hooks short-circuit on one flag, so while it is false ViewPager sees no interception
 * or drag events.
 */
package com.obtenex.suspension_trainer.ui.screens.onboarding.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be switched off, while the intro animation runs.
 */
public class TouchSwitchViewPager extends ViewPager {

    /**
     * Starts true, so the pager swipes normally until setTouchEnabled(false).
     */
    private boolean mTouchEnabled = true;

    public TouchSwitchViewPager(Context context) {
        super(context);
    }

    public TouchSwitchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false lets touches reach the child pages instead of being taken as a drag;
        // super is not called at all.
        return mTouchEnabled && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mTouchEnabled && super.onTouchEvent(ev);
    }
}
