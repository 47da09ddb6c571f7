/*
 * Holds the program's full filters next to the editable selection, both set only when getFilters
 * delivers. The toggle and query methods read those two fields, so they need getFilters to have
 * answered first. saveFilter writes the selection back under the current program and raises the
 * flag the library checks on its next check.
 */
package com.obtenex.suspension_trainer.ui.screens.library.filter;

import com.crashlytics.android.Crashlytics;
import com.obtenex.suspension_trainer.base.BaseApiPresenter;
import com.obtenex.suspension_trainer.data.DataManager;
import com.obtenex.suspension_trainer.data.model.Data;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

/**
 * Presenter of the filter screen. The selection starts as the stored library filter, or as every
 * filter of the program when none is stored, and changes only on the presenter's copy until
 * saveFilter.
 */
public class FilterPresenter extends BaseApiPresenter<FilterContract.View> implements FilterContract.Presenter {

    /**
     * Every filter of the current program, as delivered; updateFilter takes filters to add from
     * here.
     */
    private Data.FilterCollection mFilters;
    /**
     * The selection being edited; null until getFilters answers.
     */
    private Data.FilterCollection mSelection;

    @Inject
    public FilterPresenter(DataManager dataManager, CompositeDisposable compositeDisposable) {
        super(dataManager, compositeDisposable);
    }

    @Override
    public void getFilters() {
        // The filters are fetched for the current program id on the io scheduler and delivered on
        // the main thread, and the subscription is kept in the presenter's CompositeDisposable.
        getCompositeDisposable().add(getDataManager().getFilterCollection(getDataManager().getCurrentTrainingProgramId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribeWith(new DisposableObserver<Data.FilterCollection>() {
                    @Override
                    public void onNext(Data.FilterCollection filters) {
                        mFilters = filters;
                        // Each read of the stored filter is a copy of its own.
                        mSelection = getDataManager().getLibraryFilters();
                        if (mSelection == null) {
                            mSelection = getDataManager().copyFilterCollection(filters);
                        }
                        // The view gets the full program filters, not the selection; it learns
                        // each filter's state through isInFilter.
                        getMvpView().onFiltersFound(filters);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the view never hears onFiltersFound and mSelection stays
                        // null, so saveFilter stores nothing.
                        Crashlytics.logException(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    @Override
    public void updateFilter(int filterId, Data.FilterType type) {
        // The group's list is changed in place, so a toggle edits mSelection directly.
        List<Data.Filter> selected = mSelection.getFilters(type);
        Data.Filter filter = find(selected, filterId);
        if (filter != null) {
            selected.remove(filter);
        } else {
            // The added filter is the program's own Filter object for that id, found in mFilters.
            selected.add(find(mFilters.getFilters(type), filterId));
        }
    }

    @Override
    public boolean isInFilter(int filterId, Data.FilterType type) {
        return find(mSelection.getFilters(type), filterId) != null;
    }

    @Override
    public boolean isLastFilter(int filterId, Data.FilterType type) {
        // With only filter 3 selected in a group, this is true for 3 and false for 5; with 3 and 5
        // selected, false for both.
        return isInFilter(filterId, type) && mSelection.getFilters(type).size() == 1;
    }

    @Override
    public void saveFilter() {
        // Nothing was edited while the filters were still loading.
        if (mSelection != null) {
            // The selection is stored under the program current now, which is the one whose
            // filters getFilters fetched if the program did not change in between.
            getDataManager().saveFilterCollection(getDataManager().getCurrentTrainingProgramId(), mSelection);
            // LibraryPresenter.checkShouldUpdate sees this flag and tells its view to reload.
            getDataManager().setShouldUpdateLibrary(true);
        }
    }

    /**
     * Linear search by id; returns the first match, or null when no filter has that id.
     */
    private static Data.Filter find(List<Data.Filter> filters, int filterId) {
        for (Data.Filter filter : filters) {
            if (filter.getId() == filterId) {
                return filter;
            }
        }
        return null;
    }
}
