/*
 * Flat list for the filter screen: the first three rows are group rows, each holding its own
 * horizontal list of category, skill-level or people filters, and every row after them is one
 * equipment filter. getItemViewType decides the kind of each row, and that kind chooses the layout
 * in onCreateViewHolder and the binding path in onBindViewHolder. Selection is never stored here;
 * rows read and change it through the FilterCallback supplied by the activity.
 */
package com.obtenex.suspension_trainer.ui.screens.library.filter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.data.model.Data;

public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int ITEM_VIEW_TYPE_GROUP = 0;
    private static final int ITEM_VIEW_TYPE_LIST = 1;
    // Number of group rows (category, skill level, people) shown before the equipment items
    private static final int ITEM_OFFSET = 3;

    /**
     * Source of the four filter lists. Only the equipment list is read directly here; the other
     * three go to the group rows.
     */
    private Data.FilterCollection mCollection;
    private FilterCallback mCallback;

    /**
     * Used both for equipment rows here and for group items in FilterGroupAdapter; mTitle may be
     * null, so check it before use.
     */
    public static class FilterItemViewHolder extends RecyclerView.ViewHolder {
        @Nullable
        @BindView(R.id.filter_item_long_title)
        public TextView mTitle;
        @BindView(R.id.filter_item_name)
        public TextView mName;

        FilterItemViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Implemented by FilterActivity, which forwards each call to its presenter; the same callback
     * also reaches every group row's inner adapter.
     */
    interface FilterCallback {
        void updateFilter(int id, Data.FilterType type);
        boolean isInFilter(int id, Data.FilterType type);
        boolean isLastFilter(int id, Data.FilterType type);
    }

    FilterAdapter(final Data.FilterCollection filters, final FilterCallback callback) {
        mCollection = filters;
        mCallback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        if (viewType == ITEM_VIEW_TYPE_GROUP) {
            final View groupView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_library_filter_group, parent, false);
            return new FilterGroupViewHolder(groupView);
        }
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_library_filter_long, parent, false);
        return new FilterItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FilterGroupViewHolder) {
            // The adapter position picks the group: 0 is category, 1 is skill level and 2 is
            // people. Each bind builds a fresh inner adapter.
            switch (holder.getAdapterPosition()) {
                case 0:
                    FilterGroupViewHolder.onBindViewHolder((FilterGroupViewHolder) holder, mCollection.getCategories(), Data.FilterType.CATEGORY, mCallback);
                    break;
                case 1:
                    FilterGroupViewHolder.onBindViewHolder((FilterGroupViewHolder) holder, mCollection.getSkillLevels(), Data.FilterType.SKILL_LEVEL, mCallback);
                    break;
                case 2:
                    FilterGroupViewHolder.onBindViewHolder((FilterGroupViewHolder) holder, mCollection.getPeople(), Data.FilterType.PEOPLE, mCallback);
                    break;
            }
            return;
        }
        // Converts the position to an index into the equipment list; for example, adapter position
        // 3 is equipment index 0 and position 5 is index 2.
        position = holder.getAdapterPosition() - ITEM_OFFSET;
        final FilterItemViewHolder itemHolder = (FilterItemViewHolder) holder;
        final Data.Filter filter = mCollection.getEquipment().get(position);
        itemHolder.mName.setText(filter.getName());
        if (itemHolder.mTitle != null) {
            // Only the first equipment row shows the equipment header, so the section gets a
            // single title.
            if (position == 0) {
                itemHolder.mTitle.setText(R.string.library_filter_group_equip);
                itemHolder.mTitle.setVisibility(View.VISIBLE);
            } else {
                itemHolder.mTitle.setVisibility(View.GONE);
            }
        }

        // The selected state is read from the callback on every bind, so a recycled view does not
        // keep an earlier row's highlight.
        itemHolder.itemView.setSelected(mCallback.isInFilter(filter.getId(), Data.FilterType.EQUIPMENT));
        holder.itemView.setOnClickListener(view -> {
            // Toggles the view at once and then records the change; unlike group items, there is
            // no isLastFilter check here.
            holder.itemView.setSelected(!holder.itemView.isSelected());
            mCallback.updateFilter(filter.getId(), Data.FilterType.EQUIPMENT);
        });
    }

    @Override
    public int getItemCount() {
        // Example: four equipment filters give 4 + 3 = 7 rows.
        return mCollection.getEquipment().size() + ITEM_OFFSET;
    }

    @Override
    public int getItemViewType(final int position) {
        if (position == 0 || position == 1 || position == 2) {
            return ITEM_VIEW_TYPE_GROUP;
        }
        return ITEM_VIEW_TYPE_LIST;
    }
}
