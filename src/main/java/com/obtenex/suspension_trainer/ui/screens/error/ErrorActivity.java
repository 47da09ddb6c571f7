/*
 * Shows the error screen and, when its fragment reports a retry, starts BottleActivity with the
 * same three flags this activity was launched with. getNewIntent stores the flags as extras,
 * onCreate connects the layout's ErrorFragment to this activity, and onRetry reads the extras
 * back, defaulting each to false when absent.
 */
package com.obtenex.suspension_trainer.ui.screens.error;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.base.ObtenexActivity;
import com.obtenex.suspension_trainer.ui.screens.bottle.BottleActivity;

public class ErrorActivity extends ObtenexActivity implements ErrorFragment.RetryListener {

    public static Intent getNewIntent(Context context, boolean fromSettingsChange, boolean loadingWorkout, boolean isTechnique) {
        Intent intent =  new Intent(context, ErrorActivity.class);
        intent.putExtra("fromSettingsChange", fromSettingsChange);
        intent.putExtra("loadingWorkout", loadingWorkout);
        intent.putExtra("isTechnique", isTechnique);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);
        // The layout must hold an ErrorFragment under error_fragment, because both the cast and
        // the listener call assume it is there.
        ErrorFragment fragment = (ErrorFragment) getSupportFragmentManager().findFragmentById(R.id.error_fragment);
        fragment.setRetryListener(this);
    }

    @Override
    protected void initializeUi() {

    }

    @Override
    public void onRetry() {
        startActivity(BottleActivity.getNewIntent(this, getIntent().getBooleanExtra("fromSettingsChange", false),
                getIntent().getBooleanExtra("loadingWorkout", false), getIntent().getBooleanExtra("isTechnique", false)));
    }
}
