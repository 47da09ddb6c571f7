/*
 * Shows a retry button and forwards its clicks to a RetryListener set by the host; ErrorActivity
 * sets itself as that listener right after inflating its layout.
 */
package com.obtenex.suspension_trainer.ui.screens.error;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.base.ObtenexFragment;

public class ErrorFragment extends ObtenexFragment {

    /**
     * Set through setRetryListener, which must happen before the button can be clicked, since
     * retry calls it without a check.
     */
    private RetryListener mListener;

    public interface RetryListener {
        void onRetry();
    }

    public static ErrorFragment newInstance() {
        Bundle args = new Bundle();
        ErrorFragment fragment = new ErrorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_error, container, false);
        // Binding connects the retry button's click to retry; the unbinder is handed to the base
        // class so it can be released later.
        setUnbinder(ButterKnife.bind(this, rootView));
        return rootView;
    }

    @Override
    protected void initializeUi(View rootView) {

    }

    public void setRetryListener(RetryListener listener) {
        mListener = listener;
    }

    @OnClick(R.id.retry_button)
    void retry() {
        mListener.onRetry();
    }
}
