/*
 * Builds the ViewPager pages, one workout card per list entry, each titled with its one-based
 * position. On a card the user can open the workout or go through a download prompt: the download
 * button shows the prompt, cancel hides it, and the start button confirms the download while the
 * prompt is showing. Two callbacks are passed in at construction. OnViewPagerItemClickedListener
 * receives clicks and answers whether the user is subscribed, and OnCheckDownloadStatus reports
 * each position's download state and is told when an unsubscribed user asks for a download.
 * Because getItemPosition returns POSITION_NONE, notifyDataSetChanged rebuilds every page and
 * reads the download state again.
 */
package com.obtenex.suspension_trainer.ui.screens.main.home;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obtenex.suspension_trainer.R;

import java.util.ArrayList;
import java.util.List;

public class WorkoutCardAdapter extends PagerAdapter {
    /**
     * Only the size of this list is used, as the page count, and the constructor replaces this
     * initial empty list.
     */
    private List<String> mImages = new ArrayList<>();
    private Context mContext;
    private WorkoutCardAdapter.OnViewPagerItemClickedListener mListener;
    private OnCheckDownloadStatus mStatusListener;

    WorkoutCardAdapter(Context context, List<String> data, OnViewPagerItemClickedListener listener, OnCheckDownloadStatus statusListener) {
        mContext = context;
        mImages = data;
        mListener = listener;
        mStatusListener = statusListener;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        final ViewGroup view = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.item_workout_card, container, false);
        // The inflated page is also the object returned, so the identity check in isViewFromObject
        // and the removeView in destroyItem refer to this same view.
        container.addView(view);

        ((TextView) view.findViewById(R.id.workout_card_title)).setText(
                mContext.getResources().getString(R.string.workout_title, (position + 1)));

        ImageView backgroundImage = view.findViewById(R.id.workout_card_background);
        TextView startText = view.findViewById(R.id.workout_card_start_text);
        ImageView downloadButton = view.findViewById(R.id.workout_card_download);
        View downloadGroup = view.findViewById(R.id.workout_card_download_group);
        ProgressBar downloadProgress = view.findViewById(R.id.workout_card_download_progress);
        ImageView cancelButton = view.findViewById(R.id.workout_card_download_cancel);
        TextView downloadText = view.findViewById(R.id.workout_card_download_text);

        backgroundImage.setColorFilter(mContext.getResources().getColor(R.color.workout_card_background_new), PorterDuff.Mode.SRC_ATOP);
        startText.getBackground().setColorFilter(mContext.getResources().getColor(android.R.color.black), PorterDuff.Mode.SRC_ATOP);

        // Click on main view to open particular workout
        view.setOnClickListener(v -> {
            // While the download prompt is showing, a tap on the card body does nothing, so the
            // user has to confirm or cancel first.
            if (view.findViewById(R.id.workout_card_download_text).getVisibility() != View.VISIBLE) {
                mListener.onPagerItemClicked(position, WorkoutCardClickType.WORKOUT);
            }
        });

        // Receives clicks on the download button
        downloadButton.setOnClickListener(v -> {

            // Opens the prompt by showing cancel and the prompt text and relabelling the start
            // button as download; the download button stays hidden until cancel restores it.
            cancelButton.setVisibility(View.VISIBLE);
            downloadText.setVisibility(View.VISIBLE);
            startText.setText(R.string.home_workout_card_download);
            downloadButton.setVisibility(View.GONE);
        });

        // Dismisses the download prompt
        cancelButton.setOnClickListener(v -> {
            hideDownloadText(view);
            // hideDownloadText leaves the download button alone, so cancel brings it back here;
            // after a confirmed download it stays hidden and the progress bar shows instead.
            downloadButton.setVisibility(View.VISIBLE);
        });

        // This is the physical start button
        startText.setOnClickListener(v -> {
            // The start button does two jobs: with the prompt open it confirms a download, and
            // otherwise it opens the workout just as the card body does.
            if (downloadText.getVisibility() == View.VISIBLE) {
                // Start the download if subscribed
                if (mListener.isSubscribed()) {
                    mListener.onPagerItemClicked(position, WorkoutCardClickType.DOWNLOAD);
                    hideDownloadText(view);
                    downloadProgress.setVisibility(View.VISIBLE);
                } else {
                    // For a user who is not subscribed the prompt stays open and only the status
                    // listener is notified.
                    mStatusListener.isNotSubscribed();
                }
            } else {
                mListener.onPagerItemClicked(position, WorkoutCardClickType.WORKOUT);
            }
        });

        // The download widgets are set once, from the state at creation time: a downloaded workout
        // hides the whole group, one in progress shows the progress bar, and otherwise the
        // download button shows.
        if (mStatusListener.isDownloaded(position)) {
            downloadGroup.setVisibility(View.GONE);
        } else {
            downloadGroup.setVisibility(View.VISIBLE);

            if (mStatusListener.isDownloading(position)) {
                // Show the progress bar while downloading
                downloadButton.setVisibility(View.GONE);
                downloadProgress.setVisibility(View.VISIBLE);

            } else {
                // Show the download button
                downloadButton.setVisibility(View.VISIBLE);
                downloadProgress.setVisibility(View.GONE);

            }
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the page view that instantiateItem returned.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Looks up the prompt views by id inside the given page and puts back the start label; the
     * download button and progress bar are left as they are.
     */
    private void hideDownloadText(ViewGroup view) {
        view.findViewById(R.id.workout_card_download_cancel).setVisibility(View.GONE);
        view.findViewById(R.id.workout_card_download_text).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.workout_card_start_text)).setText(mContext.getString(R.string.start_workout));
    }

    @Override
    public int getItemPosition(Object object) {
        // Treats every page as changed, so every data set change destroys and re-creates all
        // pages.
        return POSITION_NONE;
    }

    // How to handle each click
    public interface OnViewPagerItemClickedListener {
        void onPagerItemClicked(int position, WorkoutCardClickType clickType);

        boolean isSubscribed();
    }

    // The possible clicks in the viewpager card
    public enum WorkoutCardClickType {
        WORKOUT,
        TECHNIQUE,
        DOWNLOAD,
    }

    public interface OnCheckDownloadStatus {
        boolean isDownloaded(int position);

        boolean isDownloading(int position);

        void isNotSubscribed();
    }
}
