/*
 * Screen that lets the user pick library filters and returns RESULT_OK or RESULT_CANCELED to its
 * caller. onCreate builds a MainScreenComponent, injects the layout manager and presenter, and
 * attaches itself as the presenter's view. initializeUi wires the close and apply buttons and asks
 * the presenter for filters, which come back through onFiltersFound. The adapter then calls the
 * three FilterCallback methods, and each one is forwarded unchanged to the presenter, which holds
 * the selection state. Apply asks the presenter to save before finishing; close and back only set
 * a cancelled result.
 */
package com.obtenex.suspension_trainer.ui.screens.library.filter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.WorkoutApplication;
import com.obtenex.suspension_trainer.base.ObtenexActivity;
import com.obtenex.suspension_trainer.data.model.Data;
import com.obtenex.suspension_trainer.ui.screens.main.DaggerMainScreenComponent;
import com.obtenex.suspension_trainer.ui.screens.main.MainScreenComponent;
import com.obtenex.suspension_trainer.ui.screens.main.MainScreenModule;

import javax.inject.Inject;

public class FilterActivity extends ObtenexActivity implements FilterContract.View, FilterAdapter.FilterCallback {

    /**
     * Built in onCreate from the application's component and a MainScreenModule tied to this
     * activity, and exposed through getMainScreenComponent.
     */
    private MainScreenComponent mDaggerComponent;

    @Inject
    LinearLayoutManager mLayoutManager;
    @Inject
    FilterContract.Presenter mPresenter;

    @BindView(R.id.filter_list)
    RecyclerView mFilterList;
    @BindView(R.id.filter_close)
    ImageView mClose;
    @BindView(R.id.filter_apply)
    TextView mApply;

    private FilterAdapter mAdapter = null;

    /**
     * The extras are an empty Bundle, so callers pass no arguments.
     */
    public static Intent newIntent(final Context context) {
        final Intent intent = new Intent(context, FilterActivity.class);
        final Bundle options = new Bundle();
        intent.putExtras(options);
        return intent;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        setContentView(R.layout.activity_filter);
        mDaggerComponent = DaggerMainScreenComponent.builder()
                .workoutAppComponent(((WorkoutApplication) getApplicationContext()).getWorkoutAppComponent())
                .mainScreenModule(new MainScreenModule(this))
                .build();
        // Injection and attachView run before super.onCreate, so mPresenter and mLayoutManager are
        // already set when the base class's onCreate runs.
        getMainScreenComponent().inject(this);

        mPresenter.attachView(this);
        super.onCreate(savedInstanceState);
    }

    public MainScreenComponent getMainScreenComponent() {
        return mDaggerComponent;
    }

    @Override
    protected void initializeUi() {
        mClose.setOnClickListener(view -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        mApply.setOnClickListener(view -> {
            // The result is set, and saveFilter is called, before finish so the caller receives
            // RESULT_OK.
            setResult(RESULT_OK);
            mPresenter.saveFilter();
            finish();
        });

        mPresenter.getFilters();
    }

    @Override
    public void onFiltersFound(final Data.FilterCollection filters) {
        // A new adapter is made on every call, with this activity as its callback, and it replaces
        // any earlier one.
        mAdapter = new FilterAdapter(filters, this);
        mFilterList.setLayoutManager(mLayoutManager);
        mFilterList.setAdapter(mAdapter);
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed, which finishes the activity, so the caller
        // sees a cancelled result.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Pairs with attachView in onCreate.
        mPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public void updateFilter(int filterId, Data.FilterType type) {
        mPresenter.updateFilter(filterId, type);
    }

    @Override
    public boolean isInFilter(int filterId, Data.FilterType type) {
        return mPresenter.isInFilter(filterId, type);
    }

    @Override
    public boolean isLastFilter(int filterId, Data.FilterType type) {
        return mPresenter.isLastFilter(filterId, type);
    }
}
