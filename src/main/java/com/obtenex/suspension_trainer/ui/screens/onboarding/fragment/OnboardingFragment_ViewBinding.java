/*
 * Binds the onboarding fragment's five views by their layout ids and assigns them to the
 * fragment's package-private fields. unbind clears those fields so the fragment no longer holds
 * its views.
 */
package com.obtenex.suspension_trainer.ui.screens.onboarding.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obtenex.suspension_trainer.R;
import com.viewpagerindicator.CirclePageIndicator;

public class OnboardingFragment_ViewBinding implements Unbinder {
    private OnboardingFragment target;

    public OnboardingFragment_ViewBinding(OnboardingFragment target, View source) {
        this.target = target;

        // Each lookup fails at once if the view is missing or has another type, and the quoted
        // field name is used in that error.
        target.mSubscriberButton = Utils.findRequiredViewAsType(source, R.id.onboarding_subscriber_button, "field 'mSubscriberButton'", TextView.class);
        target.mBottomButton = Utils.findRequiredViewAsType(source, R.id.onboarding_bottom_button, "field 'mBottomButton'", TextView.class);
        target.mPagerIndicator = Utils.findRequiredViewAsType(source, R.id.onboarding_pager_indicator, "field 'mPagerIndicator'", CirclePageIndicator.class);
        target.mPager = Utils.findRequiredViewAsType(source, R.id.onboarding_pager, "field 'mPager'", TouchSwitchViewPager.class);
        target.mBackground = Utils.findRequiredViewAsType(source, R.id.onboarding_background, "field 'mBackground'", ImageView.class);
    }

    @Override
    public void unbind() {
        OnboardingFragment target = this.target;
        // A second call to unbind throws, because target was set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSubscriberButton = null;
        target.mBottomButton = null;
        target.mPagerIndicator = null;
        target.mPager = null;
        target.mBackground = null;
    }
}
