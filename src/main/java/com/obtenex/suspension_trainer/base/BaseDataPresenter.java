package com.obtenex.suspension_trainer.base;

import com.obtenex.suspension_trainer.data.DataManager;

/**
 * Base of the presenters that read and store app state through the DataManager; it holds the
 * attached view until it is detached.
 */
public class BaseDataPresenter<V> implements MvpPresenter<V> {

    private final DataManager mDataManager;
    private V mMvpView;

    public BaseDataPresenter(DataManager dataManager) {
        mDataManager = dataManager;
    }

    @Override
    public void attachView(V view) {
        mMvpView = view;
    }

    @Override
    public void detachView() {
        mMvpView = null;
    }

    public V getMvpView() {
        return mMvpView;
    }

    public DataManager getDataManager() {
        return mDataManager;
    }
}
