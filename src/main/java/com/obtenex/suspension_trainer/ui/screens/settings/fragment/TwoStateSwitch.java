/*
 * Wraps a SwitchCompat between two images and swaps the thumb, track and both images to match the
 * checked state. The drawables and the initial state come from XML attributes. initializeUI
 * inflates, applies the unchecked look and then calls setChecked. Every state change reaches the
 * caller's listener and redraws 100 ms later.
 */
package com.obtenex.suspension_trainer.ui.screens.settings.fragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.obtenex.suspension_trainer.R;

public class TwoStateSwitch extends FrameLayout {

    /**
     * Milliseconds between a toggle and the listener call plus redraw.
     */
    private static final long DELAY = 100;

    SwitchCompat mSwitch;
    ImageView mImageOff;
    ImageView mImageOn;

    /**
     * Each image has an active and an inactive drawable: the off image is active while unchecked,
     * and the on image while checked.
     */
    private Drawable mImageOnInactive;
    private Drawable mImageOnActive;
    private Drawable mImageOffInactive;
    private Drawable mImageOffActive;
    private Drawable mThumbOff;
    private Drawable mThumbOn;
    private Drawable mTrackOff;
    private Drawable mTrackOn;

    private boolean mChecked;

    public TwoStateSwitch(Context context) {
        super(context);
        initializeUI();
    }

    public TwoStateSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        getDataFromXml(attrs);
        initializeUI();
    }

    public TwoStateSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getDataFromXml(attrs);
        initializeUI();
    }

    private void getDataFromXml(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.TwoStateSwitch, 0, 0);
        mImageOffActive = a.getDrawable(R.styleable.TwoStateSwitch_imageOff);
        mImageOnActive = a.getDrawable(R.styleable.TwoStateSwitch_imageOn);
        mImageOffInactive = a.getDrawable(R.styleable.TwoStateSwitch_imageOffInactive);
        mImageOnInactive = a.getDrawable(R.styleable.TwoStateSwitch_imageOnInactive);
        mThumbOn = a.getDrawable(R.styleable.TwoStateSwitch_thumbOn);
        mThumbOff = a.getDrawable(R.styleable.TwoStateSwitch_thumbOff);
        // A missing on thumb falls back to the off thumb, so the thumb looks the same in both
        // states; the track below works the same way.
        if (mThumbOn == null) {
            mThumbOn = mThumbOff;
        }
        mTrackOn = a.getDrawable(R.styleable.TwoStateSwitch_trackOn);
        mTrackOff = a.getDrawable(R.styleable.TwoStateSwitch_trackOff);
        if (mTrackOn == null) {
            mTrackOn = mTrackOff;
        }
        mChecked = a.getBoolean(R.styleable.TwoStateSwitch_Checked, false);
        a.recycle();
    }

    private void initializeUI() {
        inflate(getContext(), R.layout.view_two_state_switch, this);
        ButterKnife.bind(this);
        mSwitch.setThumbDrawable(mThumbOff);
        mSwitch.setTrackDrawable(mTrackOff);
        mImageOff.setImageDrawable(mImageOffActive);
        mImageOn.setImageDrawable(mImageOnInactive);
        // Installs the wrapper with no outer listener, so the drawables follow the state even if
        // the caller never sets a listener.
        setOnCheckedChangeListener(null);
        setChecked(mChecked);
    }

    public void  setOnCheckedChangeListener(final CompoundButton.OnCheckedChangeListener listener) {
        // Replaces any earlier listener. A quick off-on toggle queues two delayed runnables, and
        // they run in order.
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The outer listener runs before the drawables change.
                        if (listener != null) {
                            listener.onCheckedChanged(buttonView, isChecked);
                        }
                        mSwitch.setTrackDrawable(isChecked ? mTrackOn : mTrackOff);
                        mSwitch.setThumbDrawable(isChecked ? mThumbOn : mThumbOff);
                        mImageOff.setImageDrawable(isChecked ? mImageOffInactive : mImageOffActive);
                        mImageOn.setImageDrawable(isChecked ? mImageOnActive : mImageOnInactive);
                    }
                }, DELAY);
            }
        });
    }

    /**
     * Only stores the tracks; the switch shows them after the next state change.
     */
    public void setTracks(Drawable trackOn, Drawable trackOff){
        mTrackOff = trackOff;
        mTrackOn = trackOn;
    }

    /**
     * CompoundButton notifies only on a real change, so setting the current value triggers no
     * listener or redraw.
     */
    public void setChecked(boolean checked) {
        mSwitch.setChecked(checked);
    }

    /**
     * Only blocks touches on the switch; setChecked still changes the state.
     */
    public void disable(){
        mSwitch.setClickable(false);
    }
}
