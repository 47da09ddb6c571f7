/*
 * Horizontal list of the filters within one group (category, skill level or people), created by
 * FilterGroupViewHolder for a single FilterType. Items inflate item_library_filter into a
 * FilterAdapter.FilterItemViewHolder, read their selected state from the callback and toggle it on
 * click.
 */
package com.obtenex.suspension_trainer.ui.screens.library.filter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.data.model.Data;

import java.util.List;

public class FilterGroupAdapter extends RecyclerView.Adapter<FilterAdapter.FilterItemViewHolder> {

    private Data.FilterType mType;
    private List<Data.Filter> mFilters;
    private FilterAdapter.FilterCallback mCallback;

    FilterGroupAdapter(final List<Data.Filter> filters, final Data.FilterType type, final FilterAdapter.FilterCallback callback) {
        mFilters = filters;
        mCallback = callback;
        mType = type;
    }

    @Override
    public FilterAdapter.FilterItemViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_library_filter, parent, false);
        return new FilterAdapter.FilterItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final FilterAdapter.FilterItemViewHolder holder, int position) {
        // Uses the adapter position, not the position argument, to index mFilters.
        final Data.Filter filter = mFilters.get(holder.getAdapterPosition());
        holder.mName.setText(filter.getName());
        holder.itemView.setSelected(mCallback.isInFilter(filter.getId(), mType));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // When the callback reports this as the last filter, the click is ignored: there
                // is no toggle and no update.
                if (mCallback.isLastFilter(filter.getId(), mType)) {
                    return;
                }
                holder.itemView.setSelected(!holder.itemView.isSelected());
                mCallback.updateFilter(filter.getId(), mType);
                // Rebinds every item so that each row's selected state is read again from
                // isInFilter.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mFilters.size();
    }
}
