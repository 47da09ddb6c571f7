/*
 * A strip of WorkoutSelectorItemView rows held in mRectangle, with a triangle pointer mTriangle.
 * setWorkoutTexts builds the rows and their touch handling, which turns a press and release on a
 * row into a click reported by index. setSelectedWorkout marks one row. setTriangleCenter and
 * setRectangleProportional place the pointer and the strip horizontally, clamped so they stay
 * inside a given width.
 */
package com.obtenex.suspension_trainer.ui.screens.main.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.obtenex.suspension_trainer.R;

import java.util.ArrayList;
import java.util.List;

public class WorkoutSelectorView extends LinearLayout {
    LinearLayout mRectangle;
    ImageView mTriangle;

    /**
     * Holds the rows in the order they were added to mRectangle, so indexOf gives a row's click
     * position and setSelectedWorkout can index into it.
     */
    private ArrayList<WorkoutSelectorItemView> mViews = new ArrayList<>();
    private OnItemClickedListener mListener;

    public WorkoutSelectorView(Context context) {
        super(context);
        init(context);
    }

    public WorkoutSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WorkoutSelectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View.inflate(context, R.layout.view_workout_selector, this);
        ButterKnife.bind(this);
    }

    public void setWorkoutTexts(List<String> texts) {
        // The touch listeners read this field when an event arrives, so they always work with the
        // current list.
        mViews = new ArrayList<>();
        // Clear out all of the views, set them up again
        mRectangle.removeAllViews();

        for (String workoutText : texts) {
            WorkoutSelectorItemView item = new WorkoutSelectorItemView(getContext());
            item.setText(workoutText);
            // Equal weights shrink the rows alike when they are wider together than the strip.
            mRectangle.addView(item, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));
            mViews.add(item);

            item.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Ignore these calls if the views are selected already.
                    if (v.isSelected()) {
                        // Consuming the event means a selected row never becomes pressed and never
                        // reports a click.
                        return true;
                    }

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        v.setPressed(true);
                    }
                    if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        v.setPressed(false);
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // A cancelled gesture has already cleared the pressed state, so its
                        // release does not count as a click; no click is reported when no listener
                        // is set.
                        if(mListener != null && v.isPressed()) {
                            mListener.onItemClicked(mViews.indexOf(v));
                        }
                        // Every row is released, not only the touched one, so no row is left
                        // showing pressed colours.
                        for (View view : mViews) {
                            view.setPressed(false);
                        }
                    }
                    // The DOWN event is consumed, so the row keeps getting the later events of the
                    // same gesture, including UP.
                    return true;
                }
            });
        }
    }

    /**
     * A negative number leaves no row selected, for example -1; any other number must be a valid
     * row index.
     */
    public void setSelectedWorkout(int workoutNumber) {
        for (View view : mViews) {
            view.setSelected(false);
        }

        if (workoutNumber >= 0) {
            mViews.get(workoutNumber).setSelected(true);
        }
    }

    public void setTriangleCenter(float xPosition, int width) {
        // Centres the pointer on xPosition: with x 100, a triangle 20 wide and width 300, it lands
        // at 90, clamped to the range 0 to 280.
        mTriangle.setX(constrain(xPosition - mTriangle.getWidth()/2, 0, width - mTriangle.getWidth()));
    }

    public void setRectangleProportional(float xPosition, int width, float proportion) {

        // The strip's width is only known after layout, so the placement waits for the next layout
        // pass; the listener removes itself so it runs just once per call.
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // With x 200, width 400, a strip 150 wide and proportion 0.66, the strip starts at
                // 101, so x falls about two thirds along it; it is clamped to the range 0 to 250.
                mRectangle.setX(constrain(xPosition - (mRectangle.getWidth() * proportion), 0, width - mRectangle.getWidth()));
                removeOnLayoutChangeListener(this);
            }
        });
    }

    public void setRectangleProportional(float xPosition, int width) {
        setRectangleProportional(xPosition, width, 0.66f);
    }

    /**
     * When max is below min, for example when the strip is wider than width, the result is min.
     */
    private float constrain(float value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    public void setOnItemClickedListener(OnItemClickedListener listener) {
        mListener = listener;
    }

    public interface OnItemClickedListener {
        void onItemClicked(int position);
    }
}
