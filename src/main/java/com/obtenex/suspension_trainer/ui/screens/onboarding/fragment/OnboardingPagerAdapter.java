/*
 * Builds the four onboarding pages, each with a title, body text and an image taken from matching
 * positions in resource arrays. Building page 0 for the first time also starts the intro: its
 * contents are hidden, the logo colour is animated, and the logo, title and text views are kept in
 * fields. The fragment later drives the intro through onBackgroundUpdated and onBackgroundFadeOut.
 * Progress is reported back to the fragment through the OnboardingLogoUpdateListener callbacks.
 */
package com.obtenex.suspension_trainer.ui.screens.onboarding.fragment;

import android.animation.Animator;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.utils.ImageUtils;

public class OnboardingPagerAdapter extends PagerAdapter implements OnboardingBackgroundUpdateListener {

    private static final int LOGO_ANIM_DURATION = 1500;
    TextView mTitle;
    TextView mText;
    SimpleDraweeView mImage;
    private Context mContext;
    private OnboardingLogoUpdateListener mListener;
    /**
     * Ensures the intro runs only for the first page 0 built, and not when page 0 is built again
     * later.
     */
    private boolean mIsFirstLaunch = true;
    private SimpleDraweeView mLogo;

    /**
     * Keeps references to page 0's views, because the bound fields are replaced each time another
     * page is built.
     */
    private TextView mFirstText;
    private TextView mFirstTitle;

    protected int mTransparent;
    protected int mWhite;

    OnboardingPagerAdapter(Context context, OnboardingLogoUpdateListener listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    public int getCount() {
        // Must match the four entries in pageImages. Both string arrays are indexed by position,
        // so each needs at least four entries.
        return 4;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        ViewGroup root = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.item_onboarding_page, container, false);
        container.addView(root);
        // Rebinding points mTitle, mText and mImage at the page being built, which replaces the
        // views from the previous call.
        ButterKnife.bind(this, root);
        String[] pageTitles = mContext.getResources().getStringArray(R.array.onboarding_titles);
        String[] pageText = mContext.getResources().getStringArray(R.array.onboarding_text);

        // The page copy is written for another sport; swap in this app's workout name.
        String workoutName = "sports_conditioning".replaceAll("_", " ");
        // Only the entry for this position is changed.
        pageTitles[position] = pageTitles[position].replaceAll("basketball", workoutName);
        pageText[position] = pageText[position].replaceAll("basketball", workoutName);

        int[] pageImages = new int[]{
                R.drawable.logo,
                R.drawable.onboarding_1,
                R.drawable.onboarding_2,
                R.drawable.onboarding_3
        };

        mTitle.setText(pageTitles[position]);
        mText.setText(pageText[position]);

        // Page 0's contents start hidden. The title and text reappear only when the fragment
        // reports that the background has faded out.
        if (position == 0 && mIsFirstLaunch) {
            mImage.setVisibility(View.INVISIBLE);
            mText.setVisibility(View.INVISIBLE);
            mTitle.setVisibility(View.INVISIBLE);

            mImage.setController(ImageUtils.getGifController(ImageUtils.getLocalResourceUri(pageImages[position]).toString()));
            mIsFirstLaunch = false;

            mLogo = mImage;
            mFirstText = mText;
            mFirstTitle = mTitle;
            // The logo animates from the mTransparent colour to the mWhite colour. When it ends,
            // the fragment starts the background fade in.
            OnboardingAnimationUtils.changeLogoColor(mLogo, LOGO_ANIM_DURATION, mTransparent, mWhite, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    mListener.onColorChanged();
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        } else {
            // When page 0 is built again after the intro, its image gets a colour filter hierarchy
            // instead of the intro animation.
            if (position == 0) {
                GenericDraweeHierarchy hierarchy = ImageUtils.getColorFilterHierarchy(mContext.getResources());
                mImage.setHierarchy(hierarchy);
            }
            mImage.setController(ImageUtils.getGifController(ImageUtils.getLocalResourceUri(pageImages[position]).toString()));
        }

        return root;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's root view is itself the key object returned from instantiateItem.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void onBackgroundUpdated() {
        // Requires mLogo, which is set only when page 0 is first built. When the move ends, the
        // fragment dims the background.
        OnboardingAnimationUtils.moveLogo(mLogo, LOGO_ANIM_DURATION, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mListener.onTranslated();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    @Override
    public void onBackgroundFadeOut() {
        // Shows page 0's text that was hidden at the start of the intro.
        mFirstTitle.setVisibility(View.VISIBLE);
        mFirstText.setVisibility(View.VISIBLE);
    }

    public interface OnboardingLogoUpdateListener {
        void onColorChanged();

        void onTranslated();
    }
}
