/*
 * Shows training programs as a scrolling list of cards, each inflated from one row layout. Each
 * card has a title, a background image chosen by program id and, on some rows, a category header.
 * The header appears on rows whose position is listed in the category change list. A tap on a card
 * passes that row's program to the listener given to the constructor.
 */
package com.obtenex.suspension_trainer.ui.screens.main.home_selector;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.data.model.TrainingProgram;
import com.obtenex.suspension_trainer.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeSelectorAdapter extends RecyclerView.Adapter<HomeSelectorAdapter.HomeSelectorViewHolder>{

    /**
     * Receives the program behind a tapped card; the fragment implements it to start loading that
     * program.
     */
    interface OnClickListener {
        void onClick(TrainingProgram program);
    }
    /**
     * The constructor stores the given lists directly, so callers share these lists with the
     * adapter.
     */
    private List<TrainingProgram> mTrainingPrograms = new ArrayList<>();
    /**
     * Adapter positions at which a new category starts; each such row shows the category header.
     */
    private List<Integer> mCategoryChanges = new ArrayList<>();
    private OnClickListener mListener;

    public HomeSelectorAdapter(List<TrainingProgram> trainingPrograms, List<Integer> categoryChanges, OnClickListener listener) {
        mTrainingPrograms = trainingPrograms;
        mCategoryChanges = categoryChanges;
        mListener = listener;
    }

    @Override
    public HomeSelectorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_selector_program_category, parent, false);
        return new HomeSelectorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HomeSelectorViewHolder holder, int position) {
        // The holder's adapter position is used for the lookup and for the checks below, rather
        // than the position argument.
        TrainingProgram trainingProgram = mTrainingPrograms.get(holder.getAdapterPosition());
        // Row 0 shows the program's name and every other row shows its title.
        holder.mTitle.setText(holder.getAdapterPosition() == 0 ? trainingProgram.getName() : trainingProgram.getTitle());
        // Builds a drawable name from the program id, e.g. id 7 gives "card_background_7". A
        // result of -1 is treated as not found and falls back to the default background.
        int id = StringUtils.getResId("card_background_" + String.valueOf(trainingProgram.getId()), R.drawable.class);

        // A list lookup scans every entry, so the cost grows with the number of category changes.
        if (mCategoryChanges.contains(holder.getAdapterPosition())) {
            holder.mCategory.setVisibility(View.VISIBLE);
            holder.mCategory.setText(trainingProgram.getTrainingProgramType());
        }
        else {
            // Recycled holders may still show a header from an earlier row, so rows without a
            // category change hide it here.
            holder.mCategory.setVisibility(View.GONE);
        }

        holder.mBackground.setImageResource(id != -1 ? id : R.drawable.card_background_default);
        // The click handler captures this bind's program, so each rebind replaces the handler with
        // one for the new program.
        holder.itemView.setOnClickListener(view -> mListener.onClick(trainingProgram));

    }

    @Override
    public int getItemCount() {
        return mTrainingPrograms.size();
    }

    class HomeSelectorViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.home_selector_program_title)
        TextView mTitle;
        @BindView(R.id.home_selector_program_background)
        ImageView mBackground;
        @BindView(R.id.home_selector_category_title)
        TextView mCategory;

        HomeSelectorViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
