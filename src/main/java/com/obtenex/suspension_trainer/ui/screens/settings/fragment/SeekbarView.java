/*
 * Labelled slider with an on/off switch. XML attributes set a minimum, maximum, tick count, text
 * step and format. The seek bar's integer progress is converted to a float value, shown in a text
 * label and reported to an optional listener, and setProgress maps a float back to a tick position
 * as the inverse of that conversion. The switch enables or disables the bar, dims the thumb and
 * label, recolors the progress layer and reports the new state. init runs populate before
 * setListeners, so the initial setChecked(true) fires no switch callback.
 */
package com.obtenex.suspension_trainer.ui.screens.settings.fragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.obtenex.suspension_trainer.R;

public class SeekbarView extends LinearLayout {

  @BindView(R.id.seekbar)
  AppCompatSeekBar mSeekBar;

  @BindView(R.id.title)
  TextView mTitle;

  @BindView(R.id.switch_widget)
  TwoStateSwitch mSwitch;

  @BindView(R.id.thumb)
  TextView mThumbnailText;

  // Without XML attributes the defaults that init gives missing ones stand.
  private float mMin;
  private float mMax = 100;
  private float mTicks = 100;
  private float mTextStep = 1;
  private float mTextProgress;

  private String mFormat = "%.0f";

  private OnProgressChangedListener mProgressChangedListener;

  @BindDrawable(R.drawable.seekbar_thumb)
  Drawable mThumb;

  public SeekbarView(Context context) {
    super(context);
    init(context, null);
  }

  public SeekbarView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context, attrs);
  }

  public SeekbarView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  private void init(final Context context, final AttributeSet attrs) {
    // inflate returns this layout itself, so the bound children are the ones just added to it.
    ButterKnife.bind(this, inflate(context, R.layout.view_seekbar, this));
    if (attrs != null) {
      TypedArray attrsArray = context.obtainStyledAttributes(attrs, R.styleable.SeekBar);
      String title = attrsArray.getString(R.styleable.SeekBar_seekbarTitle);
      mMin = attrsArray.getFloat(R.styleable.SeekBar_seekbarMin, 0);
      mMax = attrsArray.getFloat(R.styleable.SeekBar_seekbarMax, 100);
      // Ticks default to the span: min 0 and max 100, for example, give 100 ticks, one per whole
      // unit.
      mTicks = attrsArray.getInt(R.styleable.SeekBar_seekbarValueTicks, (int) (mMax - mMin));
      // With a text step of 1, every tick gives a new value; larger steps snap the value to groups
      // of that many ticks.
      mTextStep = attrsArray.getInt(R.styleable.SeekBar_seekbarValueStep, 1);
      mFormat = attrsArray.getString(R.styleable.SeekBar_seekbarFormat);
      if (mFormat == null) {
        // With no format given, values print without decimals, so 16.4 is shown as "16".
        mFormat = "%.0f";
      }

      mTitle.setText(title);
      attrsArray.recycle();
    }

    populate();
    setListeners();
  }

  private void populate() {
    // The value starts at the minimum, which matches progress 0 under the mapping in
    // onProgressChanged.
    mTextProgress = mMin;
    mThumbnailText.setText(String.format(mFormat, mTextProgress));
    mSwitch.setChecked(true);
    mSeekBar.setThumb(mThumb);
  }

  private void setListeners() {
    // Progress runs from 0 to mTicks.
    mSeekBar.setMax((int) mTicks);
    mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Snaps progress down to whole text steps, then scales the result into the min-to-max
        // range. Example with min 10, max 20, 10 ticks and text step 2: max is 5, progress 7 gives
        // range 3, and the value is 10 + 10 * 3 / 5 = 16.
        float max = mTicks / mTextStep;
        int range = (int) (progress / mTextStep);
        mTextProgress = mMin + ((mMax - mMin) * range / max);
        mThumbnailText.setText(String.format(mFormat, mTextProgress));
        // This fires for user drags and for setProgress calls alike, since fromUser is never
        // checked.
        if (mProgressChangedListener != null) {
          mProgressChangedListener.onProgressChanged(mTextProgress);
        }
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
      }
    });

    mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Enabled means a full-opacity thumb and the action color; disabled means a thumb at 128
        // of 255 opacity and gray.
        if (isChecked) {
          mThumb.setAlpha(255);
          setProgressBarColor(getResources().getColor(R.color.action_main));
          if (mProgressChangedListener != null) {
            mProgressChangedListener.onCheckedChanged(true);
          }
        } else {
          mThumb.setAlpha(128);
          setProgressBarColor(getResources().getColor(R.color.indicator_gray));
          if (mProgressChangedListener != null) {
            mProgressChangedListener.onCheckedChanged(false);
          }
        }
        // Disabling the bar stops drags, but setProgress can still move it and the new value is
        // still reported.
        mSeekBar.setEnabled(isChecked);
        mThumbnailText.setAlpha(isChecked ? 1.0f : 0.5f);
      }
    });
  }

  public void setChecked(boolean checked) {
    mSwitch.setChecked(checked);
  }

  /**
   * Returns the last computed value, which stays mMin until progress first changes.
   */
  public float getValue() {
    return mTextProgress;
  }

  public void setProgress(float value) {
    // Inverse of onProgressChanged. With min 10, max 20, 10 ticks and text step 2, setProgress(16)
    // gives seekBarSteps 5, steps 30 and numSteps 6, and progress 6 maps back to 16. The result is
    // truncated to an int before it is set.
    float seekBarSteps = mTicks / mTextStep;
    float steps = (value - mMin) * seekBarSteps;
    float numSteps = (steps / (mMax - mMin)) * mTextStep;
    mSeekBar.setProgress((int) numSteps);
  }

  public interface OnProgressChangedListener {
    public void onProgressChanged(float val);

    public void onCheckedChanged(boolean checked);
  }

  public void setProgressChangedListener(OnProgressChangedListener listener) {
    mProgressChangedListener = listener;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // A touch-down anywhere in the view first clicks the whole view. The parent's answer is then
    // returned, so unless the parent intercepts, the seek bar and switch still receive the
    // gesture.
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      performClick();
    }
    return super.onInterceptTouchEvent(ev);
  }

  public void setLightTheme() {
    mThumbnailText.setBackgroundColor(Color.TRANSPARENT);
    mTitle.setTextColor(getResources().getColor(R.color.text_primary));
  }

  public void setProgressBarColor(int color) {
    // The progress drawable must be a LayerDrawable with a layer whose id is progress; otherwise
    // the cast or the lookup fails.
    LayerDrawable progressDrawable = (LayerDrawable) mSeekBar.getProgressDrawable();
    progressDrawable.findDrawableByLayerId(R.id.progress).setColorFilter(color, PorterDuff.Mode.SRC_IN);
  }

}
