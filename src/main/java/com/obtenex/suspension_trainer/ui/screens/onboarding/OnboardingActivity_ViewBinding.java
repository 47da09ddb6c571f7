/*
 * Fills OnboardingActivity's four view fields from the inflated window. The one-argument
 * constructor searches the window's decor view, so the ids may sit anywhere in the activity
 * layout. unbind clears the fields and throws if it is called a second time.
 */
package com.obtenex.suspension_trainer.ui.screens.onboarding;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obtenex.suspension_trainer.R;

public class OnboardingActivity_ViewBinding implements Unbinder {
    private OnboardingActivity target;

    @UiThread
    public OnboardingActivity_ViewBinding(OnboardingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OnboardingActivity_ViewBinding(OnboardingActivity target, View source) {
        this.target = target;

        target.mSkip = Utils.findRequiredViewAsType(source, R.id.onboarding_activity_skip, "field 'mSkip'", TextView.class);
        // mOverlay is a plain View, so no class check applies; the other three must also match
        // their declared class.
        target.mOverlay = Utils.findRequiredView(source, R.id.onboarding_activity_overlay, "field 'mOverlay'");
        target.mLogo = Utils.findRequiredViewAsType(source, R.id.onboarding_activity_logo, "field 'mLogo'", ImageView.class);
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.onboarding_progress, "field 'mProgress'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OnboardingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After unbind these fields are null, so activity code that touches them must run while
        // the binding is live.
        target.mSkip = null;
        target.mOverlay = null;
        target.mLogo = null;
        target.mProgress = null;
    }
}
