package com.obtenex.suspension_trainer.ui.components;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.SystemClock;

/**
 * Layer drawable that fades from the current layer to the next one, either over time
 * or to a fixed rate set with {@link #setRate(float)}.
 */

public class TransitionDrawable extends LayerDrawable implements Drawable.Callback {
    /**
     * A transition is about to start.
     */
    private static final int TRANSITION_STARTING = 0;

    /**
     * The transition has started and the animation is in progress
     */
    private static final int TRANSITION_RUNNING  = 1;

    /**
     * No transition will be applied
     */
    private static final int TRANSITION_NONE     = 2;
    
    /**
     * Rate mode: alpha is fixed by setRate's factor instead of elapsed time, and draw keeps
     * invalidating while in this state.
     */
    private static final int TRANSITION_RATE  	= 3;
    
    /**
     * The current state of the transition. One of {@link #TRANSITION_STARTING},
     * {@link #TRANSITION_RUNNING}, {@link #TRANSITION_NONE} and {@link #TRANSITION_RATE}
     */
    private int      mTransitionState = TRANSITION_NONE;

    /**
     * The time in milliseconds when the animation started.
     */
    private long     mStartTimeMillis;

    /**
     * Alpha value used to cross-fade between the first and second layer.
     */
    private int      mAlpha           = 0;
    /**
     * Start and end alpha of the current fade, 0 to 255; draw interpolates mAlpha between them.
     */
    private int mFrom;
    private int mTo;

    /**
     * Indicates whether the cross-fade is enabled.
     */
    private boolean  mCrossFade;

    /**
     * Total duration in milliseconds of the transition.
     */
    private long     mDuration;
    
    /**
     * Duration requested by the last start or reverse; mDuration may be shortened from it when a
     * running fade is reversed midway.
     */
    private long mOriginalDuration;
    private boolean mReverse;
    private float rate;
    /**
     * Number of layers; getNext and getPrevious wrap around within this count.
     */
    private int layer_count;
    /**
     * Index of the layer drawn underneath; the next layer fades in on top of it.
     */
    private int present;
    

    /**
     * Creates a new transition drawable with the specified list of layers. At least
     * 2 layers are required for this drawable to work properly.
     */
    public TransitionDrawable(Drawable... layers) {
        super(layers);
        layer_count = layers.length;
        present = 0;
    }
    
    /**
	 * Begin the second layer on top of the first layer.
	 * 
	 * @param durationMillis
	 *            The length of the transition in milliseconds
	 */
	public void startTransition(long durationMillis) {
		mFrom = 0;
		mTo = 255;
		mAlpha = 0;

		mOriginalDuration = durationMillis;
		mDuration = this.mOriginalDuration;

		mReverse = false;

		mTransitionState = TRANSITION_STARTING;
		invalidateSelf();
	}
	
	/**
	 * Resets the transition to be fully disabled (background image only).
	 */
	public void resetTransition() {
		mAlpha = 0;
		mTransitionState = TRANSITION_NONE;
		invalidateSelf();
	}
	
	/**
	 * Reverses the direction of the transition.
	 * 
	 * @param durationMillis
	 *            The length of the transition in milliseconds
	 */
	public void reverseTransition(long durationMillis) {
		// Checks whether the last fade has finished; if so a new full fade starts, otherwise the
		// running one turns around from its current alpha.
		long time = SystemClock.uptimeMillis();
		long timePassed = time - mStartTimeMillis;
		
		if (timePassed > mDuration) {
			if (mTo == 0) {
				mFrom = 0;
				mTo = 255;
				mAlpha = 0;
				
				mReverse = false;

			} else {
				mFrom = 255;
				mTo = 0;
				mAlpha = 255;

				mReverse = true;
			}

			mOriginalDuration = durationMillis;
			mDuration = this.mOriginalDuration;
			
			mTransitionState = TRANSITION_STARTING;
			invalidateSelf();
			
		} else {
			mReverse = !mReverse;

			mFrom = mAlpha;
			mTo = mReverse ? 0 : 255;
			// Reversing midway keeps the same speed: with 1000 ms total and 300 ms elapsed, going
			// back takes 300 ms and going forward again takes 700 ms.
			mDuration = (int) (mReverse ? time - mStartTimeMillis : mOriginalDuration - (time - mStartTimeMillis));
			
			mTransitionState = TRANSITION_STARTING;
		}
	}
	
	public void reverse(long durationMillis) {
		mTo = 0;
		
		// Starts the fade-out from the alpha the rate set, e.g. rate 0.5 gives 127; a rate of zero
		// starts from full 255.
		mAlpha = rate != 0.0f ? (int) (255.0f * rate) : 255;
		mFrom = mAlpha;

		mOriginalDuration = durationMillis;
		mDuration = this.mOriginalDuration;

		mTransitionState = TRANSITION_STARTING;
		invalidateSelf();
	}
	
	void setRate() {
		
    }
    
    int getNext() {
		// With 3 layers, present 2 wraps to 0.
		return ((present + 1) == layer_count) ? 0 : present + 1;
	}
    
    int getPrevious() {
		// With 3 layers, present 0 wraps to 2.
		return ((present - 1) == -1) ? layer_count - 1 : present - 1;
	}
    
    
    @Override
    public void draw(Canvas canvas) {
    	boolean done = true;

		switch (mTransitionState) {
		case TRANSITION_STARTING:
			// The start time is taken on the first frame drawn, not when the transition was
			// requested, so a delay before drawing does not eat into the fade.
			mStartTimeMillis = SystemClock.uptimeMillis();
			done = false;
			mTransitionState = TRANSITION_RUNNING;
			break;

		case TRANSITION_RUNNING:
			if (mStartTimeMillis >= 0) {
				long now = SystemClock.uptimeMillis();
				// A zero mDuration yields infinity or NaN here; infinity finishes at once, NaN
				// compares false and the fade never ends.
				float normalized = (float) (now - mStartTimeMillis) / ((float) mDuration);
				done = normalized >= 1.0f;
				normalized = Math.min(normalized, 1.0f);
				mAlpha = (int)(mFrom + normalized * (mTo - mFrom));
			}
			break;
			
		case TRANSITION_RATE:
			// Factors above 1 are clamped; negative factors are not, so alpha can fall below
			// mFrom.
			float normalized = Math.min(rate, 1.0f);
			mAlpha = (int)(mFrom + normalized * (mTo - mFrom));
			done = false;
			break;
		}

		final int alpha = mAlpha;
		final boolean crossfade = mCrossFade;
		
		Drawable d1 = getDrawable(present);
		Drawable d2 = getDrawable(getNext());

		if (done) {
			// a finished running transition comes to rest
			if (mTransitionState == TRANSITION_RUNNING) {
				// A finished timed fade rests at TRANSITION_NONE, so later redraws keep the layer it
				// ended on: the next one after a fade in, which becomes the present one.
				if (mTo == 255) {
					present = getNext();
				}
				mTransitionState = TRANSITION_NONE;
				mAlpha = 0;
			}

			// When not finished, d1 is faded out only with cross-fade on; otherwise d2 is simply
			// drawn over it.
			if (!crossfade || alpha == 0) {
				d1.draw(canvas);
			}
			if (alpha == 255) {
				d2.draw(canvas);
			}
			return;
		}

		if (crossfade) {
			d1.setAlpha((255 - alpha));
		}

		d1.draw(canvas);

		if (crossfade) {
			// Alphas are restored to opaque after drawing because the layer drawables are shared
			// and keep their alpha.
			d1.setAlpha(0xFF);
		}
		
		
		if (alpha > 0) {
			d2.setAlpha(alpha);
			d2.draw(canvas);
			d2.setAlpha(0xFF);
		}

		if (!done) {
			invalidateSelf();
		}
    }

    
    /**
     * Enables or disables the cross fade of the drawables.
     * 
     * @param enabled
     *            True to enable cross fading, false otherwise.
     */
    public void setCrossFadeEnabled(boolean enabled) {
        mCrossFade = enabled;
    }

    /**
     * Indicates whether the cross fade is enabled for this transition.
     * 
     * @return True if the cross fade is enabled, false otherwise.
     */
    public boolean isCrossFadeEnabled() {
        return mCrossFade;
    }
    
    /**
     * Sets a fixed fade position, 0 for the current layer and 1 for the next, replacing any timed
     * fade.
     */
    public void setRate(float rate_factor) {
    	rate = rate_factor;
    	
    	mFrom = 0;
    	mTo = 255;
    	mAlpha = 0;
    	
    	mTransitionState = TRANSITION_RATE;
    	invalidateSelf();
    }
}
