/*
 * Draws three dots that bounce and pulse as a loading indicator. Timing and distance come from XML
 * attributes, or from defaults when the view is built in code. After the configured delay,
 * animateDots starts a translate animation on each dot, with a distance that grows with its
 * position, and begins the pulse. The pulse is a chain of runnables on one Handler: each step
 * colors one dot, whitens the others and posts the step for the next dot. That single pending
 * runnable drives the cycle until pulseDots restarts it or the view is detached.
 */
package com.obtenex.suspension_trainer.ui.screens.onboarding;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obtenex.suspension_trainer.R;

public class AnimatedDotsView extends LinearLayout {
    /**
     * Defaults are in milliseconds, except DEFAULT_SCALE, which is the translation distance for
     * the first dot.
     */
    private static final int DEFAULT_DURATION = 550;
    private static final int DEFAULT_SCALE = 25;
    private static final int DEFAULT_DELAY = 150;
    private static final int DEFAULT_PULSE_DURATION = 1000;

    @BindView(R.id.onboarding_dot_1)
    ImageView mDot1;
    @BindView(R.id.onboarding_dot_2)
    ImageView mDot2;
    @BindView(R.id.onboarding_dot_3)
    ImageView mDot3;

    /**
     * Package-visible because the binding class assigns it; the colored drawable instead comes
     * from the theme.
     */
    Drawable mWhite;
    private Drawable mColored;
    private long mDuration;
    private long mPulseDuration;
    private float mScale;
    /**
     * Bound to the looper of the thread that constructs the view, so each posted step runs on that
     * UI thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Latest pending pulse step, kept so that pulseDots can cancel it before starting over.
     */
    private Runnable mRunnable;

    public AnimatedDotsView(Context context) {
        super(context);
        initializeUi(new XmlData(DEFAULT_DURATION, DEFAULT_SCALE, DEFAULT_DELAY, DEFAULT_PULSE_DURATION));
    }

    public AnimatedDotsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeUi(getDataFromXml(attrs));
    }

    public AnimatedDotsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeUi(getDataFromXml(attrs));
    }

    private XmlData getDataFromXml(AttributeSet attrs) {
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.AnimatedDotsView, 0, 0);
        long duration = array.getInt(R.styleable.AnimatedDotsView_dotsDuration, DEFAULT_DURATION);
        int scale = array.getInt(R.styleable.AnimatedDotsView_dotsScale, DEFAULT_SCALE);
        long delay = array.getInt(R.styleable.AnimatedDotsView_dotsDelay, DEFAULT_DELAY);
        long pulseDuration = array.getInt(R.styleable.AnimatedDotsView_dotsPulseDuration, DEFAULT_PULSE_DURATION);
        // The TypedArray must be recycled after reading, since it comes from a shared pool.
        array.recycle();
        return new XmlData(duration, scale, delay, pulseDuration);
    }

    private void initializeUi(XmlData data) {
        // The children must exist before bind, which looks up the three dots and the white
        // drawable.
        inflate(getContext(), R.layout.view_animated_dots, this);
        ButterKnife.bind(this);
        mDuration = data.mDuration;
        mPulseDuration = data.mPulseDuration;
        mScale = data.mScale;
        final TypedValue colorValue = new TypedValue();
        // themeGenderDot resolves against the context's theme, so the dot color follows whichever
        // theme is active when the view is built.
        getContext().getTheme().resolveAttribute(R.attr.themeGenderDot, colorValue, true);
        mColored = getResources().getDrawable(colorValue.resourceId);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateDots();
            }
        }, data.mDelay);
    }

    public void animateDots() {
        pulseDots();
        mDot1.startAnimation(getAnim(mScale));
        // Distances scale with position: with the default scale 25, the dots get 25, 50 and 75,
        // and the next three calls use -25, -50 and -75.
        mDot2.startAnimation(getAnim(mScale * 2));
        mDot3.startAnimation(getAnim(mScale * 3));
        mDot1.startAnimation(getAnim(-mScale));
        mDot2.startAnimation(getAnim(-mScale * 2));
        mDot3.startAnimation(getAnim(-mScale * 3));
    }

    public void pulseDots() {
        // Cancelling first keeps a single chain running; otherwise each call would add another
        // cycle on top of the old one.
        mHandler.removeCallbacks(mRunnable);
        pulse(0);
    }

    private void pulse(int position) {
        mDot1.setImageDrawable(mWhite);
        mDot2.setImageDrawable(mWhite);
        mDot3.setImageDrawable(mWhite);
        final ImageView[] dots = {mDot1, mDot2, mDot3};
        // Wraps around: position 2 gives next 0, so the color moves 0, 1, 2, 0 and so on.
        final int next = (position + 1) % dots.length;

        dots[position].setImageDrawable(mColored);
        mRunnable = new Runnable() {
            @Override
            public void run() {
                pulse(next);
            }
        };
        // Each dot stays lit for a third of the pulse duration; the default 1000 gives 333 ms per
        // dot and about one second per cycle.
        mHandler.postDelayed(mRunnable, mPulseDuration / 3);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The view is gone: the first animation, if still waiting, and the pulse chain stop.
        mHandler.removeCallbacksAndMessages(null);
    }

    private TranslateAnimation getAnim(float scale) {
        // Only the y offset changes, from 0 to scale pixels; the interpolator shapes the motion
        // over mDuration.
        TranslateAnimation anim = new TranslateAnimation(0, 0, 0, scale);
        anim.setInterpolator(new RoundTripInterpolator());
        anim.setDuration(mDuration);
        return anim;
    }

    /**
     * Holds the four values read from the attributes, or the defaults, until initializeUi copies
     * them into the view's fields.
     */
    private class XmlData {
        private final long mDuration;
        private final int mScale;
        private final long mDelay;
        private final long mPulseDuration;

        public XmlData(long duration, int scale, long delay, long pulseDuration) {
            this.mDuration = duration;
            this.mScale = scale;
            this.mDelay = delay;
            this.mPulseDuration = pulseDuration;
        }
    }
}
