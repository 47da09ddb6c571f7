/*
 * A frame layout overlay for a sequence of technique videos that shows the current index and
 * previous, next, finish and close controls, and forwards taps to a VideoOverlayListener. Every
 * constructor inflates the layout and binds the views, after which setup fills in the index and
 * the listener. Close opens a quit overlay instead of closing directly; from there closeWorkout
 * reports onClosePressed and resumeWorkout hides the overlay again.
 */
package com.obtenex.suspension_trainer.ui.screens.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obtenex.suspension_trainer.R;

public class VideoOverlayView extends FrameLayout {

    TextView mNumber;

    ImageView mNext;

    Button mFinish;

    LinearLayout mQuitOverlay;

    private VideoOverlayListener mListener;

    public VideoOverlayView(Context context) {
        super(context);
        init(context);
    }

    public VideoOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        inflate(context, R.layout.view_video_overlay, this);
        ButterKnife.bind(this);
    }

    public void setListener(VideoOverlayListener listener){
        mListener = listener;
    }

    void onPrevPressed(){
        if(mListener != null){
            mListener.onPrevPressed();
        }
    }

    void onNextPressed(){
        if(mListener != null){
            mListener.onNextPressed();
        }
    }

    /**
     * Nothing happens before a listener is set, so the quit overlay, and with it closeWorkout, can
     * only be reached once a listener exists.
     */
    void onClosePressed(){
        if(mListener != null) {
            toggleQuitOverlay();
        }
    }

    void closeWorkout() {mListener.onClosePressed();}

    void resumeWorkout() {toggleQuitOverlay();}


    public void setup(int page, int pagesTotal, VideoOverlayListener listener){
        // The index string is formatted with page then pagesTotal, for example page 2 and total 5.
        mNumber.setText(String.format(getContext().getString(R.string.technique_video_index), page, pagesTotal));
        mListener = listener;
        // On the last page, for example page 5 of 5, the finish button replaces the next arrow;
        // both are bound to onNextPressed, so the listener sees the same event either way.
        if (page == pagesTotal) {
            mFinish.setVisibility(View.VISIBLE);
            mNext.setVisibility(View.GONE);
        }
    }

    public void toggleQuitOverlay() {
        // Flips between VISIBLE and GONE; an INVISIBLE overlay counts as not visible and becomes
        // VISIBLE.
        mQuitOverlay.setVisibility(mQuitOverlay.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * The previous button has no field of its own, so it is found by id here.
     */
    public void setIsFirst(){
        findViewById(R.id.technique_prev).setVisibility(View.GONE);
    }

    public interface VideoOverlayListener{

        void onPrevPressed();

        void onNextPressed();

        void onClosePressed();
    }

}
