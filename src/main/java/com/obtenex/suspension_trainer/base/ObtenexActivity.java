package com.obtenex.suspension_trainer.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's activities: binds the views of the layout set before super.onCreate and then
 * calls initializeUi, so a subclass sets up what initializeUi needs before calling super.onCreate.
 * An activity that does its set-up after super.onCreate runs initializeUi once its onCreate has
 * finished instead.
 */
public abstract class ObtenexActivity extends AppCompatActivity {

    private Unbinder mUnbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUnbinder(ButterKnife.bind(this));
        if (!isInitializedAfterCreate()) {
            initializeUi();
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (isInitializedAfterCreate()) {
            initializeUi();
        }
    }

    /**
     * Whether initializeUi waits until the subclass's onCreate has finished.
     */
    protected boolean isInitializedAfterCreate() {
        return false;
    }

    protected abstract void initializeUi();

    public void setUnbinder(Unbinder unbinder) {
        mUnbinder = unbinder;
    }

    @Override
    protected void onDestroy() {
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroy();
    }
}
