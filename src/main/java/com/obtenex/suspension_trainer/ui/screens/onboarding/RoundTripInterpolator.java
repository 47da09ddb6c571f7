package com.obtenex.suspension_trainer.ui.screens.onboarding;

import android.view.animation.Interpolator;

/**
 * Goes out and comes back within one run: 0 at the start, 1 halfway and 0 again at the end, so a
 * dot's translation ends where it began.
 */
public class RoundTripInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        return (float) Math.sin(Math.PI * input);
    }
}
