/*
 * Stand-in for Dean Wild's FlowTextView (uk.co.deanwild.flowtextview), which can't be had here.
 * A RelativeLayout that draws its text itself, line by line with a TextPaint, flowing it around
 * its visible children (such as an image): each line takes the widest stretch of the width that no
 * child covers at that height. Black text; the size is in pixels. With a height that is not exact,
 * the view grows to fit the text.
 */
package uk.co.deanwild.flowtextview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FlowTextView extends RelativeLayout {

    private static final float DEFAULT_TEXT_SIZE_SP = 14f;

    private final TextPaint mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private CharSequence mText = "";
    private boolean mWrapHeight = false;

    public FlowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips onDraw unless told otherwise.
        setWillNotDraw(false);
        mPaint.setColor(Color.BLACK);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_SP,
                getResources().getDisplayMetrics()));
    }

    public void setText(CharSequence text) {
        mText = text != null ? text : "";
        requestLayout();
        invalidate();
    }

    /**
     * @param textSize the size in pixels, used as given
     */
    public void setTextSize(float textSize) {
        mPaint.setTextSize(textSize);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        mWrapHeight = heightMode != MeasureSpec.EXACTLY;
        if (mWrapHeight) {
            int height = Math.max(getMeasuredHeight(), flowText(getMeasuredWidth(), null));
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The children's places are known only now; if flowing around them needs more height than
        // the last measure gave, measure again.
        if (mWrapHeight && flowText(r - l, null) > b - t) {
            post(this::requestLayout);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        flowText(getWidth(), canvas);
    }

    /**
     * Lays the text out in the given width, drawing it when a canvas is given, and returns the
     * height it takes including padding. Paragraphs break at '\n', lines at spaces where they can.
     */
    private int flowText(int width, Canvas canvas) {
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        float lineHeight = metrics.descent - metrics.ascent + metrics.leading;
        float fullWidth = width - getPaddingLeft() - getPaddingRight();
        float y = getPaddingTop();
        if (mText.length() == 0 || fullWidth <= 0) {
            return (int) Math.ceil(y + getPaddingBottom());
        }
        for (String paragraph : mText.toString().split("\n", -1)) {
            if (paragraph.isEmpty()) {
                y += lineHeight;
                continue;
            }
            int start = 0;
            do {
                float[] span = freeSpan(y, y + lineHeight, width);
                int count = mPaint.breakText(paragraph, start, paragraph.length(), true,
                        span[1] - span[0], null);
                if (count == 0 && span[1] - span[0] < fullWidth) {
                    // Too narrow beside a child: try the next line down.
                    y += lineHeight;
                    continue;
                }
                count = Math.max(count, 1);
                int end = start + count;
                if (end < paragraph.length()) {
                    int space = paragraph.lastIndexOf(' ', end);
                    if (space > start) {
                        end = space + 1;
                    }
                }
                if (canvas != null) {
                    canvas.drawText(paragraph, start, end, span[0], y - metrics.ascent, mPaint);
                }
                start = end;
                y += lineHeight;
            } while (start < paragraph.length());
        }
        return (int) Math.ceil(y + getPaddingBottom());
    }

    /**
     * Returns the widest horizontal stretch, as {left, right}, that no visible child covers
     * between top and bottom.
     */
    private float[] freeSpan(float top, float bottom, int width) {
        List<float[]> covered = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE && child.getTop() < bottom && child.getBottom() > top
                    && child.getRight() > child.getLeft()) {
                covered.add(new float[]{child.getLeft(), child.getRight()});
            }
        }
        Collections.sort(covered, (a, b) -> Float.compare(a[0], b[0]));
        float[] best = new float[]{0, 0};
        float left = getPaddingLeft();
        float right = width - getPaddingRight();
        for (float[] range : covered) {
            if (range[0] - left > best[1] - best[0]) {
                best = new float[]{left, range[0]};
            }
            left = Math.max(left, range[1]);
        }
        if (right - left > best[1] - best[0]) {
            best = new float[]{left, right};
        }
        return best;
    }
}
