package com.obtenex.suspension_trainer.base;

import com.obtenex.suspension_trainer.data.DataManager;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the presenters that call the backend; the calls they keep in the CompositeDisposable
 * are disposed of when the view detaches, after which the presenter makes no more calls.
 */
public class BaseApiPresenter<V> extends BaseDataPresenter<V> {

    private final CompositeDisposable mCompositeDisposable;

    public BaseApiPresenter(DataManager dataManager, CompositeDisposable compositeDisposable) {
        super(dataManager);
        mCompositeDisposable = compositeDisposable;
    }

    @Override
    public void detachView() {
        super.detachView();
        mCompositeDisposable.dispose();
    }

    public CompositeDisposable getCompositeDisposable() {
        return mCompositeDisposable;
    }
}
