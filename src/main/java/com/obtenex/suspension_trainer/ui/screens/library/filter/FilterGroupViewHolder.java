/*
 * Group row of the filter list, made of a title and an inner horizontal RecyclerView. The static
 * onBindViewHolder sets the title from the filter type and gives the inner list a layout manager.
 * It then attaches a new FilterGroupAdapter for the given filters, which replaces whatever the
 * recycled row held.
 */
package com.obtenex.suspension_trainer.ui.screens.library.filter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.data.model.Data;

import java.util.List;

public class FilterGroupViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.filter_group_title)
    TextView mTitle;
    @BindView(R.id.filter_group_list)
    RecyclerView mList;

    public FilterGroupViewHolder(final View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public static void onBindViewHolder(final FilterGroupViewHolder holder, final List<Data.Filter> filters, final Data.FilterType type, final FilterAdapter.FilterCallback callback) {
        // Types other than these three leave the title text unchanged.
        switch (type) {
            case CATEGORY:
                holder.mTitle.setText(R.string.library_filter_group_category);
                break;
            case SKILL_LEVEL:
                holder.mTitle.setText(R.string.library_filter_group_diff);
                break;
            case PEOPLE:
                holder.mTitle.setText(R.string.library_filter_group_people);
                break;
        }
        final RecyclerView.LayoutManager manager;
        // Categories are laid out in a two-row horizontal grid; the other groups use a single
        // horizontal row.
        if (type == Data.FilterType.CATEGORY) {
            manager = new GridLayoutManager(holder.itemView.getContext(), 2, RecyclerView.HORIZONTAL, false);
        } else {
            manager = new LinearLayoutManager(holder.itemView.getContext(), RecyclerView.HORIZONTAL, false);
        }
        holder.mList.setLayoutManager(manager);
        // A new adapter is attached on every bind, so the inner list always shows the filters
        // passed in.
        holder.mList.setAdapter(new FilterGroupAdapter(filters, type, callback));
    }
}
