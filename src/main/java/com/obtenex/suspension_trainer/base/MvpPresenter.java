package com.obtenex.suspension_trainer.base;

/**
 * A presenter that a view attaches itself to while it is shown and detaches from when it goes.
 */
public interface MvpPresenter<V> {

    void attachView(V view);

    void detachView();
}
