/*
 * Lists a workout's exercises as rows, each with a name, an animated image, a selection overlay, a
 * lock banner and a completion check. Row taps go to the item selector. Check taps go to the
 * completion selector, which is also read on every bind. All rows share two pieces of state: the
 * selected position and the subscription flag. On the first bind of position 0 the adapter clicks
 * that row itself, so the first exercise starts selected.
 */
package com.obtenex.suspension_trainer.ui.screens.workout.preview_streaming;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.data.model.ExerciseGroupExercise;
import com.obtenex.suspension_trainer.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class WorkoutPreviewStreamingAdapter
        extends RecyclerView.Adapter<WorkoutPreviewStreamingAdapter.WorkoutPreviewViewHolder> {

    interface WorkoutPreviewItemSelector {
        void onItemSelected(int position, ExerciseGroupExercise exercise);
    }

    /**
     * Completion state lives outside the adapter: each check toggle is reported here and read back
     * on every bind, so a rebound row shows whatever the selector stored.
     */
    interface ExerciseCompletionSelector {
        void onCheckSelected(int position, int exerciseId, boolean isSelected);
        boolean isExerciseCompleted(int position, int exerciseId);
    }

    private List<ExerciseGroupExercise> mExercises = new ArrayList<>();
    private Integer mSelected = 0;
    private WorkoutPreviewItemSelector mSelector;
    private ExerciseCompletionSelector mCompletionSelector;
    /**
     * Set at construction and cleared by the first row click. While it is set, position 0 is
     * auto-clicked on bind and that click skips the full redraw.
     */
    private boolean mIsInit;
    private boolean mIsSubscribed;

    WorkoutPreviewStreamingAdapter(List<ExerciseGroupExercise> exercises, WorkoutPreviewItemSelector selector,
                                   ExerciseCompletionSelector completionSelector) {
        mExercises.addAll(exercises);
        mSelector = selector;
        mCompletionSelector = completionSelector;
        mIsInit = true;
    }

    @Override
    public WorkoutPreviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_workout_preview, parent, false);

        return new WorkoutPreviewViewHolder(v);
    }

    @Override
    public void onBindViewHolder(WorkoutPreviewViewHolder holder, int position) {
        ExerciseGroupExercise exercise = mExercises.get(position);
        holder.mName.setText(exercise.getExercise().getName());
        holder.mImage.setController(ImageUtils.getGifController(exercise.getExercise().getImageUrl()));
        holder.itemView.setOnClickListener(view -> {
            mSelected = holder.getAdapterPosition();
            mSelector.onItemSelected(mSelected, exercise);
            // The automatic first click comes from inside onBindViewHolder, so the full redraw is
            // skipped there. Later taps redraw all rows so the overlay moves from the old row to
            // the new one.
            if (mIsInit) {
                mIsInit = false;
            } else {
                notifyDataSetChanged();
            }
        });
        if (mSelected != null && position == mSelected) {
            holder.mOverlay.setSelected(true);
        } else {
            holder.mOverlay.setSelected(false);
        }
        if (mIsSubscribed) {
            holder.mLock.setVisibility(View.GONE);
        } else {
            holder.mLock.setVisibility(View.VISIBLE);
        }
        holder.mCheck.setSelected(mCompletionSelector.isExerciseCompleted(holder.getAdapterPosition(),
                exercise.getExerciseId()));
        // The check flips its own state first and then reports it, so the selector receives the
        // value now shown.
        holder.mCheck.setOnClickListener(view -> {
            holder.mCheck.setSelected(!holder.mCheck.isSelected());
            mCompletionSelector.onCheckSelected(holder.getAdapterPosition(), exercise.getExerciseId(),
                    holder.mCheck.isSelected());
        });
        // Runs after the click listener is set, so the click reaches it. That click clears
        // mIsInit, so this fires at most once per adapter.
        if (position == 0 && mIsInit) {
            holder.itemView.performClick();
        }
    }

    /**
     * Despite the name, the argument is the subscription state: true hides every row's lock banner
     * and false shows it.
     */
    void setLocked(boolean isSubscribed) {
        mIsSubscribed = isSubscribed;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mExercises.size();
    }

    class WorkoutPreviewViewHolder extends RecyclerView.ViewHolder {

        TextView mName;

        SimpleDraweeView mImage;

        View mOverlay;

        RelativeLayout mLock;

        ImageView mCheck;

        WorkoutPreviewViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
