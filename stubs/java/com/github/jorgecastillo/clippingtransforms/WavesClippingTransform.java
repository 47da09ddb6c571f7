/*
 * Stand-in for Jorge Castillo's AndroidFillableLoaders (com.github.jorgecastillo), which can't be
 * had here. Clips the canvas to the area under a wavy water line that rises from the bottom of
 * the view to the top as the fill phase goes from 0 to 1; the waves travel sideways as it rises.
 */
package com.github.jorgecastillo.clippingtransforms;

import android.graphics.Canvas;
import android.graphics.Path;
import android.view.View;

public class WavesClippingTransform implements ClippingTransform {

    private static final int WAVES_ACROSS = 2;
    /**
     * Height of a wave from its mean line, as a share of the view's height.
     */
    private static final float AMPLITUDE_RATIO = 0.02f;

    private final Path mWaves = new Path();

    @Override
    public void transform(Canvas canvas, float currentFillPhase, View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        float waveLength = (float) width / WAVES_ACROSS;
        if (waveLength <= 0) {
            return;
        }
        float amplitude = height * AMPLITUDE_RATIO;
        float waterLine = height * (1f - currentFillPhase);
        // The waves move one wave length for every quarter of the fill.
        float shift = (currentFillPhase * 4f % 1f) * waveLength;

        mWaves.reset();
        float x = shift - waveLength;
        mWaves.moveTo(x, waterLine);
        boolean crest = true;
        while (x < width) {
            float half = waveLength / 2f;
            mWaves.quadTo(x + half / 2f, waterLine + (crest ? -2f * amplitude : 2f * amplitude),
                    x + half, waterLine);
            x += half;
            crest = !crest;
        }
        mWaves.lineTo(x, height);
        mWaves.lineTo(shift - waveLength, height);
        mWaves.close();
        canvas.clipPath(mWaves);
    }
}
