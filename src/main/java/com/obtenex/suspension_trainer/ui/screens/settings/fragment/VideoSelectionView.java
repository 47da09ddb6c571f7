/*
 * Compound view that inflates a title, a description and two selectable buttons, highlights
 * whichever button is touched, and reports a VideoPlayer choice to a listener when the touch ends.
 * Each button's position in mVideoViews is used as an enum ordinal: position 0 is DOWNLOAD and
 * position 1 is YOUTUBE. Both setVideo and onVideoChosen depend on that match. The binding step
 * fills the view fields and mBlack before anything else here can run.
 */
package com.obtenex.suspension_trainer.ui.screens.settings.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnTouch;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.ui.components.SettingsButtonView;

import java.util.Arrays;

public class VideoSelectionView extends LinearLayout {
    @BindView(R.id.video_selection_title)
    TextView mTitle;
    @BindView(R.id.video_selection_1_description)
    TextView mDescription;
    /**
     * The id order here must follow the VideoPlayer declaration order, because positions in this
     * array are converted to and from ordinals.
     */
    @BindViews({R.id.video_selection_1, R.id.video_selection_2})
    SettingsButtonView[] mVideoViews;
    /**
     * Filled during binding with the text_primary color; it stays 0 until binding runs.
     */
    int mBlack;
    private VideoSelectionListener mListener;

    public VideoSelectionView(Context context) {
        super(context);
        init(context);
    }

    public VideoSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoSelectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_video_selection, this);
        // Must follow inflate, because binding looks up the ids of the children just inflated;
        // required views would otherwise be missing and binding would throw.
        ButterKnife.bind(this);

        // Starts with the first button (DOWNLOAD, ordinal 0) highlighted.
        setVideo(VideoPlayer.DOWNLOAD.ordinal());
    }

    /**
     * Hilights the selected view and unhilights all others
     *
     * @param currentSelectedView The newly selected view
     */
    private void updateViews(View currentSelectedView) {
        // A button is selected only if it equals the given view, so passing a view that is not in
        // the array clears every highlight.
        for (SettingsButtonView btn : mVideoViews) {
            btn.setSelected(currentSelectedView.equals(btn));
        }
    }

    /**
     * Updates the views depending on which video was selected
     *
     * @param index Index of the VideoPlayer enum which was selected
     */
    public void setVideo(int index) {
        // Only 0 and 1 are valid; any other index throws ArrayIndexOutOfBoundsException.
        updateViews(mVideoViews[index]);
    }

    @OnTouch({R.id.video_selection_1, R.id.video_selection_2})
    boolean onVideoChosen(View v, MotionEvent e) {
        // Highlighting happens on every event of the gesture, including down, move and cancel. A
        // cancelled touch therefore leaves the touched button highlighted without notifying the
        // listener.
        updateViews(v);
        if (e.getAction() == MotionEvent.ACTION_UP && mListener != null) {
            // Array position becomes the enum ordinal: touching the second button gives index 1,
            // which is YOUTUBE.
            int index = Arrays.asList(mVideoViews).indexOf(v);
            mListener.onVideoSelected(VideoPlayer.values()[index]);
        }
        // Consuming every event keeps the rest of the gesture, including ACTION_UP, coming to this
        // handler.
        return true;
    }

    public void setListener(VideoSelectionListener listener) {
        mListener = listener;
    }

    /**
     * Relies on mBlack and both text views having been bound.
     */
    public void setLightTheme() {
        mTitle.setTextColor(mBlack);
        mDescription.setTextColor(mBlack);
    }

    public enum VideoPlayer {
        DOWNLOAD, YOUTUBE
    }

    public interface VideoSelectionListener {
        void onVideoSelected(VideoPlayer player);
    }
}
