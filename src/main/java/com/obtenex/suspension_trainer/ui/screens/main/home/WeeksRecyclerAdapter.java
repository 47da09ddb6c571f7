/*
 * Shows one clickable text row per week in a RecyclerView, labelled with its one-based week
 * number, and keeps exactly one row highlighted. A tap first moves the highlight through
 * setCurrentWeek, which rebinds the old and new rows, and then reports the row to the listener
 * given to setListener. The highlighted row takes its colour from the theme attribute
 * themeGenderColor, and every other row uses a fixed colour resource.
 */
package com.obtenex.suspension_trainer.ui.screens.main.home;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.ColorInt;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.WorkoutApplication;

public class WeeksRecyclerAdapter extends RecyclerView.Adapter<WeeksRecyclerAdapter.WeekViewHolder> {
    private OnItemClickedListener mListener;
    private int mWeekCount = 0;
    private Context mContext;
    /**
     * Starts at 0, so the first week is highlighted until setCurrentWeek picks another row.
     */
    private int mSelected;

    public WeeksRecyclerAdapter(Context context, int weekCount) {
        mContext = context;
        mWeekCount = weekCount;
    }

    class WeekViewHolder extends RecyclerView.ViewHolder {
        TextView mTextView;

        public WeekViewHolder(View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.item_week_text);
        }
    }

    @Override
    public WeekViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_week, parent, false);

        return new WeekViewHolder(v);
    }
    @Override
    public void onBindViewHolder(WeekViewHolder holder, int position) {
        Resources res = WorkoutApplication.getInstance().getResources();
        // The adapter position is zero-based, so row 0 is passed to the format string as week 1.
        holder.mTextView.setText(res.getString(R.string.home_week_item, holder.getAdapterPosition() + 1));

        holder.mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time instead of using the bound position, so it
                // stays correct if rows shift after binding; the highlight is moved before the
                // listener is told.
                setCurrentWeek(holder.getAdapterPosition());
                mListener.onItemClicked(holder.mTextView, holder.getAdapterPosition());
            }
        });

        // The colour is set on both branches because holders are recycled, and a reused holder
        // would otherwise keep the highlight of the row it showed before.
        if (mSelected == position) {
            TypedValue typedValue = new TypedValue();
            Resources.Theme theme = mContext.getTheme();
            // With resolveRefs set to true, data holds the final colour int even when the
            // attribute points to a colour resource.
            theme.resolveAttribute(R.attr.themeGenderColor, typedValue, true);
            @ColorInt int color = typedValue.data;
            holder.mTextView.setTextColor(color);
        } else {
            holder.mTextView.setTextColor(mContext.getResources().getColor(R.color.text_week_selection));
        }
    }

    @Override
    public int getItemCount() {
        return mWeekCount;
    }

    /**
     * Rebinding both rows moves the highlight: going from week index 2 to 5 redraws row 5 as
     * highlighted and row 2 in the plain colour.
     */
    void setCurrentWeek(int position) {
        int oldPos = mSelected;
        mSelected = position;
        notifyItemChanged(position);
        notifyItemChanged(oldPos);
    }

    public void setListener(OnItemClickedListener listener) {
        mListener = listener;
    }

    interface OnItemClickedListener {
        void onItemClicked(TextView view, int position);
    }
}
