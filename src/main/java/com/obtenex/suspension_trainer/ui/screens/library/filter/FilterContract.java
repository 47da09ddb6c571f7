package com.obtenex.suspension_trainer.ui.screens.library.filter;

import com.obtenex.suspension_trainer.base.MvpPresenter;
import com.obtenex.suspension_trainer.data.model.Data;

/**
 * The library filter screen: the current program's filters, and the selection edited on a copy of
 * the stored library filter until it is saved.
 */
public interface FilterContract {

    interface View {

        void onFiltersFound(Data.FilterCollection filters);
    }

    interface Presenter extends MvpPresenter<FilterContract.View> {

        /**
         * Answers through onFiltersFound with every filter of the current program.
         */
        void getFilters();

        /**
         * Selects the filter, or clears it when it is selected.
         */
        void updateFilter(int filterId, Data.FilterType type);

        boolean isInFilter(int filterId, Data.FilterType type);

        /**
         * Whether the filter is the only one selected in its group.
         */
        boolean isLastFilter(int filterId, Data.FilterType type);

        /**
         * Stores the edited selection as the library filter and marks the library for update.
         */
        void saveFilter();
    }
}
