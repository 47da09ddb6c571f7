package com.obtenex.suspension_trainer.base;

import com.obtenex.suspension_trainer.data.DataManager;

import io.reactivex.disposables.CompositeDisposable;

/**
 * A BaseApiPresenter whose view may attach again after detaching: running calls are cleared, but
 * the CompositeDisposable stays usable for the next ones.
 */
public class BaseApiRepeatPresenter<V> extends BaseApiPresenter<V> {

    public BaseApiRepeatPresenter(DataManager dataManager, CompositeDisposable compositeDisposable) {
        super(dataManager, compositeDisposable);
    }

    @Override
    public void detachView() {
        getCompositeDisposable().clear();
    }
}
