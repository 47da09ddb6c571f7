/*
 * Binds one onboarding page's title, text and image views and two colours onto an
 * OnboardingPagerAdapter, and clears the view references again on unbind.
 */
package com.obtenex.suspension_trainer.ui.screens.onboarding.fragment;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obtenex.suspension_trainer.R;

public class OnboardingPagerAdapter_ViewBinding implements Unbinder {
    private OnboardingPagerAdapter target;

    @UiThread
    public OnboardingPagerAdapter_ViewBinding(OnboardingPagerAdapter target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from the source view or has another
        // type, and the quoted field name appears in that error.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.onboarding_page_title, "field 'mTitle'", TextView.class);
        target.mText = Utils.findRequiredViewAsType(source, R.id.onboarding_page_text, "field 'mText'", TextView.class);
        target.mImage = Utils.findRequiredViewAsType(source, R.id.onboarding_page_image, "field 'mImage'", SimpleDraweeView.class);
        // Colours are resolved once from the source view's context; unbind leaves these int fields
        // as they are and clears only the views.
        Context context = source.getContext();
        target.mTransparent = ContextCompat.getColor(context, R.color.transparent);
        target.mWhite = ContextCompat.getColor(context, R.color.white);
    }

    @Override
    @CallSuper
    public void unbind() {
        OnboardingPagerAdapter target = this.target;
        // Because the first unbind nulls target, a second call throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mText = null;
        target.mImage = null;
    }
}
