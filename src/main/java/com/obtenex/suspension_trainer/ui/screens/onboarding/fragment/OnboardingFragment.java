/*
 * Shows the onboarding pager and runs a timed intro before the user can page. First the adapter
 * animates the logo colour on page 0 and calls onColorChanged. The background then fades in, and a
 * timer steps a cross-fade through four images and calls the adapter when it finishes. The adapter
 * moves the logo and calls onTranslated, and the background fades down while paging, the indicator
 * and the buttons are enabled. Until that last step, swiping is off and the bottom controls are
 * invisible and have no click handlers.
 */
package com.obtenex.suspension_trainer.ui.screens.onboarding.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.base.ObtenexFragment;
import com.obtenex.suspension_trainer.ui.components.TransitionDrawable;
import com.obtenex.suspension_trainer.ui.screens.auth.login.LoginActivity;
import com.obtenex.suspension_trainer.ui.screens.onboarding.OnboardingActivity;
import com.viewpagerindicator.CirclePageIndicator;

public class OnboardingFragment extends ObtenexFragment implements OnboardingPagerAdapter.OnboardingLogoUpdateListener {

    /**
     * Used to build the slide timer's total time: 3 × 1500 = 4500 ms.
     */
    private static final long LOGO_ANIM_DELAY = 1500;
    /**
     * Used both as the timer's tick interval and as the duration of the fade out.
     */
    private static final int LOGO_ANIM_DURATION = 1500;
    private static final int BACKGROUND_ANIM_DURATION = 500;

    TextView mSubscriberButton;
    TextView mBottomButton;
    CirclePageIndicator mPagerIndicator;
    TouchSwitchViewPager mPager;
    ImageView mBackground;

    private OnboardingPagerAdapter mAdapter;

    private TransitionDrawable mBackgroundDrawable;
    private CountDownTimer mBackgroundTimer;

    /**
     * Counts the background slides already started, and caps them at four.
     */
    private int mImagePosition = 0;

    /**
     * Index of the final page, which switches the bottom button between next and done.
     */
    private int mLastPageNum;

    public static OnboardingFragment newInstance() {
        OnboardingFragment fragment = new OnboardingFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_onboarding, container, false);
        // Injection runs only while attached to an activity, and the cast requires that activity
        // to be an OnboardingActivity.
        if (getActivity() != null) {
            ((OnboardingActivity) getActivity()).getOnboardingComponent().inject(this);
        }
        // Binding fills the five view fields. The returned unbinder is handed to the base fragment
        // so the fields can be cleared later.
        setUnbinder(ButterKnife.bind(this, root));
        return root;
    }

    @Override
    protected void initializeUi(View root) {
        mAdapter = new OnboardingPagerAdapter(getContext(), this);

        mPager.setAdapter(mAdapter);
        // With the four-page adapter this gives 3. The fallback of 3 gives the same value if no
        // adapter were set.
        mLastPageNum = mPager.getAdapter() != null ? mPager.getAdapter().getCount() - 1 : 3;

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the page at the left of the scroll. The label becomes done once the
                // last page is reached and next on any earlier page.
                if (position == mLastPageNum) {
                    mBottomButton.setText(R.string.onboarding_button_done);
                } else {
                    mBottomButton.setText(R.string.onboarding_button_next);
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The indicator is hidden but already attached to the pager, so it shows the right page
        // once initLayoutBottom reveals it.
        mPagerIndicator.setVisibility(View.INVISIBLE);
        mPagerIndicator.setViewPager(mPager);

        // Swiping stays off until the background fade out ends.
        mPager.setTouchEnabled(false);

        mSubscriberButton.setVisibility(View.INVISIBLE);
        mBottomButton.setVisibility(View.INVISIBLE);
    }

    private void loadBackgroundChange() {
        // The timer runs 4500 ms and ticks every 1500 ms, and each tick starts one background
        // cross-fade.
        mBackgroundTimer = new CountDownTimer(LOGO_ANIM_DELAY * 3, LOGO_ANIM_DURATION) {
            @Override
            public void onTick(long millisUntilFinished) {

                // The check allows at most four slides, no matter how many ticks the timer
                // delivers.
                if (mImagePosition <= 3) {
                    if (getActivity() != null) {
                        // The slide is posted to the UI thread and is skipped if the fragment is
                        // no longer attached.
                        getActivity().runOnUiThread(() -> backgroundSlide());
                    }

                    mImagePosition++;
                }
            }

            @Override
            public void onFinish() {
                // Passes the next step of the intro to the adapter, which moves the logo.
                mAdapter.onBackgroundUpdated();
            }
        }.start();
    }

    @Override
    public void onDestroyView() {
        // The slides end with the view; the intro's chain does not go on without it.
        if (mBackgroundTimer != null) {
            mBackgroundTimer.cancel();
        }
        super.onDestroyView();
    }

    private void fadeInBackground() {
        // Fades the background from transparent to fully opaque over 500 ms, in a straight line.
        ValueAnimator fadeInBackground = ValueAnimator.ofFloat(0.0f, 1.0f);
        fadeInBackground.setDuration(BACKGROUND_ANIM_DURATION);
        fadeInBackground.setInterpolator(new LinearInterpolator());

        fadeInBackground.addUpdateListener(valueAnimator -> {
            float alpha = (Float) valueAnimator.getAnimatedValue();
            mBackground.setAlpha(alpha);
        });
        fadeInBackground.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                Resources resources = getResources();
                // The drawable is built when the fade starts, with alpha already set to 0, so it
                // never shows at full strength before the fade.
                mBackgroundDrawable = new TransitionDrawable(resources.getDrawable(R.drawable.background_1),
                        resources.getDrawable(R.drawable.background_2),
                        resources.getDrawable(R.drawable.background_3),
                        resources.getDrawable(R.drawable.background_4)
                );
                mBackgroundDrawable.setCrossFadeEnabled(true);
                mBackground.setAlpha(0.0f);
                mBackground.setImageDrawable(mBackgroundDrawable);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The slide timer starts only after the background is fully shown.
                loadBackgroundChange();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        fadeInBackground.start();
    }

    private void fadeOutBackground() {
        // Dims the background to 0.4 alpha over 1500 ms, so it stays partly visible behind the
        // pages.
        ValueAnimator fadeOutBackground = ValueAnimator.ofFloat(1.0f, .4f);
        fadeOutBackground.setDuration(LOGO_ANIM_DURATION);
        fadeOutBackground.setInterpolator(new LinearInterpolator());
        fadeOutBackground.addUpdateListener(valueAnimator -> {
            float alpha = (Float) valueAnimator.getAnimatedValue();
            mBackground.setAlpha(alpha);
        });
        fadeOutBackground.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Paging, the first page's text and the bottom controls all become available
                // together when the intro ends.
                mPager.setTouchEnabled(true);
                mAdapter.onBackgroundFadeOut();
                initLayoutBottom();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        fadeOutBackground.start();
    }


    @Override
    public void onColorChanged() {
        fadeInBackground();
    }

    @Override
    public void onTranslated() {
        fadeOutBackground();
    }

    void backgroundSlide() {
        // Needs the drawable created in fadeInBackground, so it can only run after the fade in has
        // started.
        mBackgroundDrawable.startTransition(BACKGROUND_ANIM_DURATION);
    }

    public void clickBottomButton() {
        // Lets the activity trigger the button as if the user had tapped it. Before
        // initLayoutBottom has set a listener, the tap does nothing.
        mBottomButton.performClick();
    }

    private void initLayoutBottom() {
        mPagerIndicator.setVisibility(View.VISIBLE);
        mSubscriberButton.setVisibility(View.VISIBLE);
        mBottomButton.setVisibility(View.VISIBLE);

        mSubscriberButton.setOnClickListener(view -> {
            if (getActivity() != null) {
                // Opens the login screen so the activity receives the result.
                getActivity().startActivityForResult(LoginActivity.newIntent(getContext()), 23551);
            }
        });

        mBottomButton.setOnClickListener(view -> {
            // On the last page the tap finishes onboarding through the activity. On any other page
            // it moves forward one page.
            if (mPager.getCurrentItem() == mLastPageNum) {
                if (getActivity() != null) {
                    ((OnboardingActivity) getActivity()).onNavigationFinished();
                }
            } else {
                mPager.setCurrentItem(mPager.getCurrentItem() + 1);
            }
        });
    }
}
