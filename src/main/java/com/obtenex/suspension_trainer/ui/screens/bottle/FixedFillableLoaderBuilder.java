package com.obtenex.suspension_trainer.ui.screens.bottle;

import android.view.ViewGroup;

import com.github.jorgecastillo.FillableLoader;
import com.github.jorgecastillo.clippingtransforms.ClippingTransform;

/**
 * Builds the bottle screen's FillableLoader: collects the parent view and the loader's layout
 * params, the SVG path with the size it was drawn at, the tracing and fill durations and the
 * clipping transform, and on build adds the new loader to the parent.
 */
public class FixedFillableLoaderBuilder {

    private ViewGroup mParentView;
    private ViewGroup.LayoutParams mLayoutParams;
    private int mOriginalWidth;
    private int mOriginalHeight;
    private String mSvgPath;
    private int mStrokeDrawingDuration;
    private int mFillDuration;
    private ClippingTransform mClippingTransform;

    public FixedFillableLoaderBuilder parentView(ViewGroup parentView) {
        mParentView = parentView;
        return this;
    }

    public FixedFillableLoaderBuilder layoutParams(ViewGroup.LayoutParams layoutParams) {
        mLayoutParams = layoutParams;
        return this;
    }

    public FixedFillableLoaderBuilder originalDimensions(int originalWidth, int originalHeight) {
        mOriginalWidth = originalWidth;
        mOriginalHeight = originalHeight;
        return this;
    }

    public FixedFillableLoaderBuilder svgPath(String svgPath) {
        mSvgPath = svgPath;
        return this;
    }

    public FixedFillableLoaderBuilder strokeDrawingDuration(int strokeDrawingDuration) {
        mStrokeDrawingDuration = strokeDrawingDuration;
        return this;
    }

    public FixedFillableLoaderBuilder fillDuration(int fillDuration) {
        mFillDuration = fillDuration;
        return this;
    }

    public FixedFillableLoaderBuilder clippingTransform(ClippingTransform clippingTransform) {
        mClippingTransform = clippingTransform;
        return this;
    }

    public FillableLoader build() {
        FillableLoader loader = new FillableLoader(mParentView.getContext(), mOriginalWidth,
                mOriginalHeight, mSvgPath, mStrokeDrawingDuration, mFillDuration, mClippingTransform);
        mParentView.addView(loader, mLayoutParams);
        return loader;
    }
}
