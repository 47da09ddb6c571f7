package com.obtenex.suspension_trainer.ui.screens.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import com.obtenex.billing.BillingClient;
import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.WorkoutApplication;
import com.obtenex.suspension_trainer.base.BasePurchaseActivity;
import com.obtenex.suspension_trainer.data.DataManager;
import com.obtenex.suspension_trainer.ui.screens.library.fragment.LibraryFragment;
import com.obtenex.suspension_trainer.ui.screens.main.home_selector.HomeSelectorFragment;
import com.obtenex.suspension_trainer.ui.screens.main.paywall_popup_new.PaywallPopupNewFragment;
import com.obtenex.suspension_trainer.ui.screens.paywall.popup.offer.PaywallOfferFragment;
import com.obtenex.suspension_trainer.ui.screens.paywall.popup.offer.PaywallOfferPresenter;
import com.obtenex.suspension_trainer.ui.screens.settings.fragment.SettingsFragment;
import com.obtenex.suspension_trainer.utils.SimpleFragmentPagerAdapter;

import javax.inject.Inject;

/**
 * The main screen that onboarding opens: its tabs hold the workouts (the program selector, then
 * the chosen program's home once its data is loaded), the library, the settings and, while the
 * user has no subscription, the subscription page. Such a user also gets the paywall popup over
 * the tabs; its plans and the subscription page's are bought through this activity.
 */
public class MainScreenActivity extends BasePurchaseActivity implements SettingsFragment.SampleAudioListener {

    private static final int LIBRARY_TAB = 1;
    /**
     * Position of the subscription page, the last tab.
     */
    private static final int SUBSCRIPTION_TAB = 3;

    @Inject
    DataManager mDataManager;
    @Inject
    PaywallOfferPresenter mPurchasePresenter;

    private MainScreenComponent mComponent;
    private SimpleFragmentPagerAdapter mAdapter;
    private ViewPager mPager;
    private View[] mTabs;
    private View mProgress;
    /**
     * Whether the workouts tab shows the home rather than the program selector.
     */
    private boolean mIsHome = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main_screen);
        mComponent = DaggerMainScreenComponent.builder()
                .workoutAppComponent(((WorkoutApplication) getApplicationContext()).getWorkoutAppComponent())
                .mainScreenModule(new MainScreenModule(this))
                .build();
        mComponent.inject(this);
        super.onCreate(savedInstanceState);
        setPurchasePresenter(mPurchasePresenter);
    }

    public MainScreenComponent getMainScreenComponent() {
        return mComponent;
    }

    @Override
    protected void initializeUi() {
        mPager = findViewById(R.id.main_pager);
        mProgress = findViewById(R.id.main_progress);
        mTabs = new View[]{findViewById(R.id.main_tab_workouts), findViewById(R.id.main_tab_library),
                findViewById(R.id.main_tab_settings), findViewById(R.id.main_tab_subscribe)};

        mAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager(),
                new Pair<>(HomeSelectorFragment.newInstance(), getString(R.string.main_tab_workouts)),
                new Pair<>(LibraryFragment.newInstance(), getString(R.string.main_tab_library)),
                new Pair<>(SettingsFragment.newInstance(false, false), getString(R.string.main_tab_settings)));
        if (!mDataManager.isUserSubscribed()) {
            mAdapter.addFragment(PaywallOfferFragment.newInstance(true), getString(R.string.main_tab_subscribe));
            mTabs[SUBSCRIPTION_TAB].setVisibility(View.VISIBLE);
            showPaywallPopup();
        }
        mAdapter.setSampleAudioListener(this);

        // Every tab stays alive, so the library's player and the home's downloads survive tab
        // changes.
        mPager.setOffscreenPageLimit(mTabs.length - 1);
        mPager.setAdapter(mAdapter);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
                // The library stays alive off screen, so its player stops when another tab shows.
                // instantiateItem gives the page the pager holds, restored after a recreation.
                if (position != LIBRARY_TAB) {
                    ((LibraryFragment) mAdapter.instantiateItem(mPager, LIBRARY_TAB)).pauseVideo();
                }
            }
        });
        for (int i = 0; i < mTabs.length; i++) {
            final int position = i;
            mTabs[i].setOnClickListener(v -> mPager.setCurrentItem(position));
        }
        selectTab(0);
    }

    private void selectTab(int position) {
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setSelected(i == position);
        }
    }

    /**
     * Told by the program selector once the chosen program's data is loaded, or could not be.
     */
    public void selectProgram(boolean loaded) {
        if (loaded) {
            switchHome(true);
        } else {
            Toast.makeText(this, R.string.error_network, Toast.LENGTH_SHORT).show();
        }
    }

    private void switchHome(boolean home) {
        mIsHome = home;
        mAdapter.switchHome(home);
    }

    private void showPaywallPopup() {
        // A recreated activity gets the popup back from the fragment manager.
        if (getSupportFragmentManager().findFragmentById(R.id.main_popup_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_popup_container, PaywallPopupNewFragment.newInstance())
                    .commit();
        }
    }

    public void removePaywallPopup() {
        Fragment popup = getSupportFragmentManager().findFragmentById(R.id.main_popup_container);
        if (popup != null) {
            getSupportFragmentManager().beginTransaction().remove(popup).commit();
        }
    }

    @Override
    public void onSampleAudioLoading() {
        mProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSampleAudioReady() {
        mProgress.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // From the home, back returns to the program selector.
        if (mIsHome && mPager.getCurrentItem() == 0) {
            switchHome(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The subscription page's log in (23551) and the library's filters (23553) are started
        // from this activity, so their results reach the tabs only from here.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            f.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A log in or purchase made on another screen shows here on return.
        takeOffersAway();
    }

    /**
     * The store opens no screen of its own, so nothing resumes after a purchase made here: the
     * library, which unlocks on resume, is told at once.
     */
    @Override
    protected void onPurchase(BillingClient.Purchase purchase) {
        super.onPurchase(purchase);
        if (takeOffersAway()) {
            ((LibraryFragment) mAdapter.instantiateItem(mPager, LIBRARY_TAB)).onUserSubscribed(true);
        }
    }

    /**
     * A subscribed user gets no popup and no subscription page; answers whether the user is one.
     */
    private boolean takeOffersAway() {
        if (!mDataManager.isUserSubscribed()) {
            return false;
        }
        removePaywallPopup();
        if (mAdapter.getCount() > SUBSCRIPTION_TAB) {
            if (mPager.getCurrentItem() == SUBSCRIPTION_TAB) {
                mPager.setCurrentItem(0);
            }
            mAdapter.removeFragment(SUBSCRIPTION_TAB);
            mTabs[SUBSCRIPTION_TAB].setVisibility(View.GONE);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        mPurchasePresenter.detachView();
        super.onDestroy();
    }
}
