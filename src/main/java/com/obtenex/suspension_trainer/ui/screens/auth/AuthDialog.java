/*
 * Shows a dialog offering login, signup and close, and passes each choice to an optional listener.
 * onCreateView inflates the layout and binds it with ButterKnife, which wires the close, login and
 * signup views to onCloseClicked, onLoginClicked and onSignupClicked. Each of these, and
 * dismissal, calls the matching AuthDialogListener method only when setListener has supplied one.
 * newInstance builds the fragment with an empty argument bundle, and show adds it through a
 * fragment transaction.
 */
package com.obtenex.suspension_trainer.ui.screens.auth;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.obtenex.suspension_trainer.R;

public class AuthDialog extends DialogFragment {

    public interface AuthDialogListener {
        void onLoginClicked();
        void onSignupClicked();
        void close();
        void onDismiss();
    }

    private AuthDialogListener mListener;

    /**
     * The framework recreates fragments through a public no-argument constructor, so any inputs
     * must go through setArguments rather than constructor parameters.
     */
    public AuthDialog() {
        // no argument empty constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_auth, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * The window takes the screen's width, as a dialog that wraps its texts shows them whole.
     */
    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static AuthDialog newInstance() {
        Bundle args = new Bundle();
        AuthDialog fragment = new AuthDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns this dialog so the call can be chained after newInstance. The listener lives only in
     * a field, so a recreated dialog has none until it is set again, and its callbacks are skipped
     * until then.
     */
    public AuthDialog setListener(AuthDialogListener listener) {
        mListener = listener;
        return this;
    }

    void onCloseClicked() {
        if (mListener != null) {
            mListener.close();
        }
    }

    void onLoginClicked() {
        if (mListener != null) {
            mListener.onLoginClicked();
        }
    }

    void onSignupClicked() {
        if (mListener != null) {
            mListener.onSignupClicked();
        }
    }

    /**
     * The listener hears of the dismissal only after the base class has handled it.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mListener != null) {
            mListener.onDismiss();
        }
    }

    /**
     * Commits a plain add transaction. commit throws IllegalStateException once the fragment
     * manager has saved its state, and the catch passes that exception on to the caller unchanged.
     */
    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        try {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(this, tag);
            transaction.commit();
        } catch (IllegalStateException e) {
            throw e;
        }
    }

}
