/*
 * Stand-in for Jorge Castillo's AndroidFillableLoaders (com.github.jorgecastillo), which can't be
 * had here. A clipping transform limits the canvas to the part of the view filled at a given
 * phase; FillableLoader draws its fill through one.
 */
package com.github.jorgecastillo.clippingtransforms;

import android.graphics.Canvas;
import android.view.View;

public interface ClippingTransform {

    /**
     * @param canvas           the canvas to clip, in the view's coordinates
     * @param currentFillPhase how full the view is, from 0 (empty) to 1 (full)
     * @param view             the view being filled
     */
    void transform(Canvas canvas, float currentFillPhase, View view);
}
