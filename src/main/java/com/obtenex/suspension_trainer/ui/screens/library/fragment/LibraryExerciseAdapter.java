/*
 * Shows exercises by name in a list, highlights one selected row, and passes the tapped exercise's
 * stream URL to the listener. The selected index starts at 0, and the first bind of row 0 clicks
 * that row itself, so the first exercise is reported once without a redraw. Later taps store the
 * new index and redraw every row, so only one row stays highlighted. updateExercises swaps in a
 * new list and clears the selection.
 */
package com.obtenex.suspension_trainer.ui.screens.library.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.data.model.Exercise;

import java.util.ArrayList;
import java.util.List;

public class LibraryExerciseAdapter extends RecyclerView.Adapter<LibraryExerciseAdapter.LibraryExerciseViewHolder> {


    /**
     * Filled with addAll into the adapter's own ArrayList, so later adds or removes on the
     * caller's list do not reach the adapter.
     */
    private List<Exercise> mExercises = new ArrayList<>();
    private LibraryExerciseClickListener mListener;
    /**
     * True until the first click handler runs; it lets the automatic first click skip
     * notifyDataSetChanged and stops any further automatic clicks.
     */
    private boolean mIsInit;
    private int mSelected = 0;

    LibraryExerciseAdapter(List<Exercise> exercises, LibraryExerciseClickListener listener) {
        mExercises.addAll(exercises);
        mListener = listener;
        mIsInit = true;
    }

    @Override
    public LibraryExerciseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View exerciseView = inflater.inflate(R.layout.item_library_exercise, parent, false);
        return new LibraryExerciseViewHolder(exerciseView);
    }

    @Override
    public void onBindViewHolder(final LibraryExerciseViewHolder holder, int position) {
        final Exercise exercise = mExercises.get(holder.getAdapterPosition());
        holder.mName.setText(exercise.getName());

        // Highlight follows mSelected; a recycled row must also be set false here, or it would
        // keep an old highlight.
        if (holder.getAdapterPosition() == mSelected) {
            holder.itemView.setSelected(true);
        } else {
            holder.itemView.setSelected(false);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: tapping row 3 sets mSelected to 3, and the rebind below leaves row 3 as
                // the only selected row.
                mSelected = holder.getAdapterPosition();
                mListener.onClick(exercise.getHlsUrl());
                // The automatic first selection doesn't need a rebind
                if (mIsInit) {
                    mIsInit = false;
                } else {
                    notifyDataSetChanged();
                }
            }
        });

        // Select the first exercise once when the list is first shown
        if (holder.getAdapterPosition() == 0 && mSelected == 0 && mIsInit) {
            // After updateExercises, mSelected is NO_POSITION, and after the first click mIsInit
            // is false, so this fires at most once per adapter.
            holder.itemView.performClick();
        }
    }

    /**
     * Replaces the whole list and redraws every row; no row is highlighted until one is chosen,
     * since the old index may name another exercise in the new list.
     */
    void updateExercises(List<Exercise> exercises) {
        mExercises.clear();
        mExercises.addAll(exercises);
        mSelected = RecyclerView.NO_POSITION;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mExercises.size();
    }

    class LibraryExerciseViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.library_exercise_name)
        public TextView mName;

        public LibraryExerciseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the HLS URL of the tapped exercise.
     */
    interface LibraryExerciseClickListener {
        void onClick(String url);
    }
}
