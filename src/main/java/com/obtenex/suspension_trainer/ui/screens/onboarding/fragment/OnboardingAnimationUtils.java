package com.obtenex.suspension_trainer.ui.screens.onboarding.fragment;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The intro animations of the onboarding logo.
 */
public class OnboardingAnimationUtils {

    /**
     * Shows the logo and tints it from one colour to the other over the duration.
     */
    public static void changeLogoColor(SimpleDraweeView logo, int duration, int fromColor, int toColor, Animator.AnimatorListener listener) {
        logo.setVisibility(View.VISIBLE);
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
        animator.setDuration(duration);
        animator.addUpdateListener(valueAnimator -> logo.getHierarchy().setActualImageColorFilter(
                new PorterDuffColorFilter((Integer) valueAnimator.getAnimatedValue(), PorterDuff.Mode.SRC_ATOP)));
        animator.addListener(listener);
        animator.start();
    }

    /**
     * Moves the logo up by half its height, above the page's title and text.
     */
    public static void moveLogo(View logo, int duration, Animator.AnimatorListener listener) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(logo, View.TRANSLATION_Y, 0, -logo.getHeight() / 2f);
        animator.setDuration(duration);
        animator.addListener(listener);
        animator.start();
    }
}
