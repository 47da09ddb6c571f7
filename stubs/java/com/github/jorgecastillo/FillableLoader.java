/*
 * Stand-in for Jorge Castillo's AndroidFillableLoaders (com.github.jorgecastillo), which can't be
 * had here. A view that draws an SVG path scaled from its original size to fit the view and
 * centred: once started it traces the outline over the stroke drawing duration, then fills the
 * shape over the fill duration, the fill limited at each moment by the clipping transform, and
 * ends with the shape drawn full. Outline and fill are white.
 */
package com.github.jorgecastillo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.SystemClock;
import android.support.v4.graphics.PathParser;
import android.util.TypedValue;
import android.view.View;

import com.github.jorgecastillo.clippingtransforms.ClippingTransform;

public class FillableLoader extends View {

    private static final int STATE_NOT_STARTED = 0;
    private static final int STATE_TRACE_STARTED = 1;
    private static final int STATE_FILL_STARTED = 2;
    private static final int STATE_FINISHED = 3;
    private static final float STROKE_WIDTH_DP = 2f;

    private final Path mOriginalPath;
    private final Path mPath = new Path();
    private final int mOriginalWidth;
    private final int mOriginalHeight;
    private final int mStrokeDrawingDuration;
    private final int mFillDuration;
    private final ClippingTransform mClippingTransform;
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mPathLength;
    private int mState = STATE_NOT_STARTED;
    private long mStartTime;

    /**
     * @param svgPath the SVG path data ("M10,20 L..."), in a box of originalWidth by
     *                originalHeight
     * @param strokeDrawingDuration milliseconds to trace the outline; 0 skips tracing
     * @param fillDuration milliseconds to fill the shape
     */
    public FillableLoader(Context context, int originalWidth, int originalHeight, String svgPath,
                          int strokeDrawingDuration, int fillDuration, ClippingTransform clippingTransform) {
        super(context);
        mOriginalPath = PathParser.createPathFromPathData(svgPath);
        mOriginalWidth = originalWidth;
        mOriginalHeight = originalHeight;
        mStrokeDrawingDuration = strokeDrawingDuration;
        mFillDuration = fillDuration;
        mClippingTransform = clippingTransform;

        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setColor(Color.WHITE);
        mStrokePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                STROKE_WIDTH_DP, getResources().getDisplayMetrics()));
        mFillPaint.setStyle(Paint.Style.FILL);
        mFillPaint.setColor(Color.WHITE);
    }

    /**
     * Starts tracing (or, with no tracing time, filling) from now.
     */
    public void start() {
        mStartTime = SystemClock.uptimeMillis();
        mState = mStrokeDrawingDuration > 0 ? STATE_TRACE_STARTED : STATE_FILL_STARTED;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float scale = Math.min((float) w / mOriginalWidth, (float) h / mOriginalHeight);
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((w - mOriginalWidth * scale) / 2f, (h - mOriginalHeight * scale) / 2f);
        mOriginalPath.transform(matrix, mPath);
        mPathLength = new PathMeasure(mPath, false).getLength();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mState == STATE_NOT_STARTED) {
            return;
        }
        long elapsed = SystemClock.uptimeMillis() - mStartTime;

        if (mState == STATE_TRACE_STARTED) {
            float tracePhase = Math.min(1f, (float) elapsed / mStrokeDrawingDuration);
            // A dash as long as the path, shifted back as the phase grows, shows the traced part.
            mStrokePaint.setPathEffect(new DashPathEffect(new float[]{mPathLength, mPathLength},
                    mPathLength * (1f - tracePhase)));
            canvas.drawPath(mPath, mStrokePaint);
            if (tracePhase >= 1f) {
                mStrokePaint.setPathEffect(null);
                mState = STATE_FILL_STARTED;
            }
        } else {
            canvas.drawPath(mPath, mStrokePaint);
            if (mState == STATE_FILL_STARTED) {
                long fillElapsed = elapsed - mStrokeDrawingDuration;
                float fillPhase = mFillDuration > 0 ? Math.min(1f, (float) fillElapsed / mFillDuration) : 1f;
                canvas.save();
                mClippingTransform.transform(canvas, fillPhase, this);
                canvas.drawPath(mPath, mFillPaint);
                canvas.restore();
                if (fillPhase >= 1f) {
                    mState = STATE_FINISHED;
                }
            } else {
                canvas.drawPath(mPath, mFillPaint);
            }
        }

        if (mState != STATE_FINISHED) {
            postInvalidateOnAnimation();
        }
    }
}
