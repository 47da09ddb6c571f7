/*
 * View animation helpers: height expand and collapse at a speed tied to screen density, a
 * crossfade between an image view and a video view, alpha fades, and a builder that runs Animation
 * objects one after another. Expand and collapse change layout height on every frame and request a
 * layout pass. The builder keeps four parallel lists per step and starts each step from the end
 * callback of the previous one, after that step's own delay, then notifies an optional listener.
 */
package com.obtenex.suspension_trainer.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import com.obtenex.suspension_trainer.ui.screens.exercise.fragment.FadeListener;

import java.util.ArrayList;

public class AnimationUtils {

    public static void expand(final View v) {
        // Measures at the parent's exact width with unbounded height to get the full content
        // height before showing; the parent must already have a width.
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();

        // The view starts at 1 pixel tall, so it is nearly hidden when made visible.
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // At the final frame the height becomes WRAP_CONTENT so later content changes
                // resize the view; before that, targetHeight 300 at time 0.5 gives 150.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? LinearLayout.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // 1dp/ms
        a.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    public static void collapse(final View v) {
        // Uses the last measured height, so the view must have been measured already.
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    // With initialHeight 200 at time 0.25 the height is 200 - 50 = 150.
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // 1dp/ms
        a.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    public static void crossfadeIn(View imageView, View videoView) {
        // No animation: both views become visible, with the video opaque and the image fully
        // transparent, ready for crossfadeOut to bring the image up.
        videoView.setVisibility(View.VISIBLE);
        videoView.setAlpha(1f);

        imageView.setAlpha(0f);
        imageView.setVisibility(View.VISIBLE);
    }

    public static void crossfadeOut(View imageView, final View videoView, int duration, final FadeListener listener) {
        // The listener is toggled here and again when the video fade ends, so it sees two toggles
        // per crossfade.
        listener.toggleIsFading();

        // Animate the content view to 100% opacity, and clear any animation
        // listener set on the view.

        imageView.animate()
                .alpha(1f)
                .setDuration(duration)
                .setListener(null);

        // Animate the loading view to 0% opacity. After the animation ends,
        // set its visibility to GONE as an optimization step (so it won't
        // participate in layout passes, etc.)
        videoView.animate()
                .alpha(0f)
                .setDuration(duration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        videoView.setVisibility(View.GONE);
                        listener.toggleIsFading();
                    }
                });
    }

    public static void fadeIn(View view, long duration) {
        AnimationUtils.fadeIn(view, duration, null);
    }

    public static void fadeIn(View view, long duration, AnimatorListenerAdapter listener) {

        // Alpha is reset to 0 first, so the fade always starts from transparent even if the view
        // was already showing.
        view.setAlpha(0);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(duration).setListener(listener);
    }

    public static void fadeOut(View view, long duration, AnimatorListenerAdapter listener) {
        // Visibility is left unchanged; the view stays VISIBLE at alpha 0 unless the listener
        // hides it.
        view.setAlpha(1);
        view.animate().alpha(0f).setDuration(duration).setListener(listener);    }

    /**
     * Each addAnimation appends to all four lists, so one index refers to one step's view,
     * animation, delay and final visibility.
     */
    public static class AnimationSequenceBuilder {
        ArrayList<View> views = new ArrayList<>();
        ArrayList<Animation> animations = new ArrayList<>();
        ArrayList<Long> delays = new ArrayList<>();
        ArrayList<Boolean> visibilities = new ArrayList<>();

        private OnSequenceFinishedListener listener;

        public AnimationSequenceBuilder addAnimation(View view, Animation animation,
                                                     int duration, long delayBefore, boolean visible) {
            views.add(view);
            // The given duration replaces any duration the animation already had.
            animation.setDuration(duration);
            animations.add(animation);
            delays.add(delayBefore);
            visibilities.add(visible);
            return this;
        }

        public AnimationSequenceBuilder addFadeAnimation(View view, boolean fadeIn, int duration, long delayBefore) {
            // fadeIn true runs alpha 0 to 1 and leaves the view VISIBLE; false runs 1 to 0 and
            // leaves it INVISIBLE.
            addAnimation(view, new AlphaAnimation(fadeIn ? 0f : 1f, fadeIn ? 1f : 0f),
                    duration, delayBefore, fadeIn);
            return this;
        }

        private void startAnimation(int i) {
            Animation animation = animations.get(i);
            animation.setAnimationListener(getListener(i));
            // The view is made visible before starting, so a fade-in on a hidden view can be seen.
            views.get(i).setVisibility(View.VISIBLE);
            views.get(i).startAnimation(animation);
        }

        public AnimationSequenceBuilder setOnSequenceFinishedListener(OnSequenceFinishedListener listener) {
            this.listener = listener;
            return this;
        }

        private Animation.AnimationListener getListener(final int i) {
            return new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) { }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The end state is set through visibility; INVISIBLE hides the view but keeps
                    // its space in the layout.
                    views.get(i).setVisibility(visibilities.get(i) ? View.VISIBLE : View.INVISIBLE);
                    if ((i + 1) < animations.size()) {
                        // Each step waits for its own delay after the previous step ends: delays
                        // [0, 200] start step 1 200 ms after step 0 finishes.
                        new Handler().postDelayed(() -> startAnimation(i + 1), delays.get(i + 1));
                    } else if (listener != null) {
                        listener.onSequenceFinished();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) { }
            };
        }

        public void startAnimations() {
            // Needs at least one step; with none, delays.get(0) throws IndexOutOfBoundsException.
            new Handler().postDelayed(() -> startAnimation(0), delays.get(0));
        }

        /**
         * Called once, after the last step's animation ends.
         */
        public interface OnSequenceFinishedListener {
            void onSequenceFinished();
        }

    }

}
