/*
 * Fills AnimatedDotsView's fields from its own children: the three dot ImageViews by id, and the
 * white drawable from resources. The one-argument constructor uses the view itself as the search
 * root. unbind clears the dot references and throws if called twice; mWhite is left as it is.
 */
package com.obtenex.suspension_trainer.ui.screens.onboarding;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obtenex.suspension_trainer.R;

public class AnimatedDotsView_ViewBinding implements Unbinder {
    private AnimatedDotsView target;

    @UiThread
    public AnimatedDotsView_ViewBinding(AnimatedDotsView target) {
        this(target, target);
    }

    @UiThread
    public AnimatedDotsView_ViewBinding(AnimatedDotsView target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException when view_animated_dots lacks the id or the
        // view found there is not an ImageView.
        target.mDot1 = Utils.findRequiredViewAsType(source, R.id.onboarding_dot_1, "field 'mDot1'", ImageView.class);
        target.mDot2 = Utils.findRequiredViewAsType(source, R.id.onboarding_dot_2, "field 'mDot2'", ImageView.class);
        target.mDot3 = Utils.findRequiredViewAsType(source, R.id.onboarding_dot_3, "field 'mDot3'", ImageView.class);
        Context context = source.getContext();
        // ContextCompat loads the drawable through the view's context on any API level.
        target.mWhite = ContextCompat.getDrawable(context, R.drawable.onboarding_dot_white);
    }

    @Override
    @CallSuper
    public void unbind() {
        AnimatedDotsView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDot1 = null;
        target.mDot2 = null;
        target.mDot3 = null;
    }
}
