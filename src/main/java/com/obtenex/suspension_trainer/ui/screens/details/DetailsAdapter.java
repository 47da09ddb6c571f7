/*
 * Fills a RecyclerView with one details_item card per exercise group entry: an animated preview,
 * an optional video button, a lock overlay and an expandable info drawer. onBindViewHolder fills a
 * card from the entry at its position and from adapter-wide state. The detail context picks which
 * text goes where, and mIsSubscribed decides whether the lock shows and whether taps act or only
 * report onNotSubscribed. mIsExpandedMap remembers which positions have the drawer open.
 * Expanding, collapsing, video playback and filling the drawer's pager are handed to the
 * DetailsCallback, while setExercises and setLocked replace state and rebind every card.
 */
package com.obtenex.suspension_trainer.ui.screens.details;

import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.data.model.Exercise;
import com.obtenex.suspension_trainer.data.model.ExerciseGroupExercise;
import com.obtenex.suspension_trainer.utils.DetailsContext;
import com.obtenex.suspension_trainer.utils.ImageUtils;
import com.obtenex.suspension_trainer.utils.StringUtils;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

public class DetailsAdapter extends RecyclerView.Adapter<DetailsAdapter.DetailsViewHolder> {

    /**
     * As an inner class, the holder reads the adapter's mIsSubscribed and mIsExpandedMap directly.
     */
    class DetailsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.preview_animation) SimpleDraweeView mAnimation;
        @BindView(R.id.exercise_directive) TextView mDirective;
        @BindView(R.id.video_button) ImageView mVideoButton;
        @BindView(R.id.top_shadow) View mTopShadow;
        @BindView(R.id.exercise_name) TextView mName;
        @BindView(R.id.info_drawer_tab) ImageView mTab;
        @BindView(R.id.info_drawer) ViewGroup mDrawer;
        @BindView(R.id.info_pager) ViewPager mPager;
        @BindView(R.id.info_pager_indicator) CirclePageIndicator mIndicator;
        @BindView(R.id.preview_lock) RelativeLayout mLock;

        private DetailsCallback mCallback;

        DetailsViewHolder(View view, DetailsCallback callback) {
            super(view);
            ButterKnife.bind(this, view);
            // Each holder keeps the callback it was created with, so setCallback must run before
            // the first holder is created; a later setCallback does not reach holders that already
            // exist.
            mCallback = callback;
        }

        /**
         * Toggles the drawer for this position. If the map marks it open, the callback collapses
         * it and the entry is deleted; otherwise the callback expands it with this holder's pager
         * and indicator, and the position is stored as true.
         */
        @OnClick({R.id.preview_animation, R.id.info_drawer_tab})
        void onClick() {
            if (mIsSubscribed) {
                if (mIsExpandedMap.get(getAdapterPosition())) {
                    mCallback.onCollapse(mDrawer, getAdapterPosition());
                    mIsExpandedMap.delete(getAdapterPosition());
                } else {
                    mCallback.onExpand(mDrawer, getAdapterPosition(), mPager, mIndicator);
                    mIsExpandedMap.put(getAdapterPosition(), true);
                }
            } else
                mCallback.onNotSubscribed();
        }
    }

    private DetailsCallback mCallback;
    private List<ExerciseGroupExercise> mGroupExercises;
    private Resources mResources;
    private DetailsContext mDetailsContext;
    /**
     * Positions whose drawer is open. get returns false for absent keys, so only open positions
     * are stored, keyed by adapter position.
     */
    private SparseBooleanArray mIsExpandedMap = new SparseBooleanArray();
    /**
     * The constructor sets this to true for every context except WORKOUT, and setLocked can change
     * it later.
     */
    private boolean mIsSubscribed = false;

    public DetailsAdapter(Resources resources, List<ExerciseGroupExercise> groupExercises, DetailsContext context) {
        mResources = resources;
        mGroupExercises = groupExercises;
        mDetailsContext = context;
        if (context != DetailsContext.WORKOUT)
            mIsSubscribed = true;
    }

    public void setCallback(DetailsCallback callback) {
        mCallback = callback;
    }

    @Override
    public DetailsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.details_item, parent, false);
        return new DetailsViewHolder(view, mCallback);
    }

    @Override
    public void onBindViewHolder(DetailsViewHolder holder, int position) {
        // The first card hides its top shadow; every other card shows it.
        if (position == 0)
            holder.mTopShadow.setVisibility(View.GONE);
        else
            holder.mTopShadow.setVisibility(View.VISIBLE);

        if (!mGroupExercises.isEmpty()) {
            final ExerciseGroupExercise groupExercise = mGroupExercises.get(position);
            final Exercise exercise = groupExercise.getExercise();
            // In WORKOUT the directive text from StringUtils goes above the name. In EXERCISE the
            // name goes in the directive view and the name view is hidden. Any other context
            // leaves both views as they were.
            if (mDetailsContext == DetailsContext.WORKOUT) {
                holder.mDirective.setText(StringUtils.getDirectiveText(mResources, groupExercise));
                holder.mName.setText(exercise.getName());
            } else if (mDetailsContext == DetailsContext.EXERCISE) {
                holder.mDirective.setText(exercise.getName());
                holder.mName.setVisibility(View.GONE);
            }

            holder.mAnimation.setHierarchy(ImageUtils.getScaledHierarchy(mResources));
            // The preview plays the url of the first ExerciseInfo, so each exercise needs at least
            // one info.
            holder.mAnimation.setController(ImageUtils.getGifController(exercise.getExerciseInfos().get(0).getUrl()));

            // The button shows when either a YouTube id or a non-empty video url exists; both are
            // passed to onPlayVideo.
            if (exercise.getYouTubeId() != null || !exercise.getVideoUrl().isEmpty()) {
                holder.mVideoButton.setVisibility(View.VISIBLE);
                holder.mVideoButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // mIsSubscribed is checked when tapped, so a later setLocked takes effect
                        // even before rebinding.
                        if (mIsSubscribed)
                            mCallback.onPlayVideo(exercise.getYouTubeId(), exercise.getVideoUrl());
                        else
                            mCallback.onNotSubscribed();
                    }
                });
            } else {
                holder.mVideoButton.setVisibility(View.GONE);
            }

            // A card at an expanded position shows its drawer again, and the callback refills this
            // holder's pager for that position.
            if (mIsExpandedMap.get(position)) {
                holder.mDrawer.setVisibility(View.VISIBLE);
                mCallback.onUpdateAdapter(position, holder.mPager, holder.mIndicator);
            } else
                holder.mDrawer.setVisibility(View.GONE);

            // The lock overlay is visible only while not subscribed.
            if (mIsSubscribed)
                holder.mLock.setVisibility(View.GONE);
            else
                holder.mLock.setVisibility(View.VISIBLE);
        }
    }

    public void setExercises(List<ExerciseGroupExercise> groupExercises) {
        mGroupExercises = groupExercises;
        // Rebinds every card so the new list shows; expansion state stays keyed by position.
        notifyDataSetChanged();
    }

    public void setLocked(boolean isSubscribed) {
        mIsSubscribed = isSubscribed;
        // Rebinds every card so locks and text follow the new subscription state.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mGroupExercises.size();
    }
}
