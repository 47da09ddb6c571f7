/*
 * Runs the startup sequence between launch and the main screen. After injection, initializeUi
 * starts a 45-second watchdog and asks the presenter for the last update time, and that answer
 * decides in forceUpdate whether data is fully refetched. Once data arrives it is saved, the
 * gender theme is applied and startOnboardingFlow either shows OnboardingFragment to a first-time
 * user or goes straight to the subscription check, while a secondary fetch of levels or cross
 * promotion runs alongside. The main screen opens only after both the subscription check and the
 * fetch have reported back, in either order. Stage changes are recorded in the watchdog until it
 * fires, so a stalled run is reported with its last stage.
 */
package com.obtenex.suspension_trainer.ui.screens.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.WorkoutApplication;
import com.obtenex.suspension_trainer.base.BasePurchaseActivity;
import com.obtenex.suspension_trainer.data.model.Data;
import com.obtenex.suspension_trainer.ui.screens.main.MainScreenActivity;
import com.obtenex.suspension_trainer.ui.screens.onboarding.fragment.OnboardingFragment;
import com.obtenex.suspension_trainer.utils.DateTimeUtils;

import io.reactivex.observers.DisposableObserver;

import javax.inject.Inject;

public class OnboardingActivity extends BasePurchaseActivity implements OnboardingContract.View {
    /**
     * Watchdog delay in milliseconds, so 45 seconds.
     */
    private static int LONG_ONBOARDING_LENGTH = 45000;
    @BindView(R.id.onboarding_activity_skip)
    TextView mSkip;
    @BindView(R.id.onboarding_activity_overlay)
    View mOverlay;
    @BindView(R.id.onboarding_activity_logo)
    ImageView mLogo;
    @Inject
    OnboardingContract.Presenter mPresenter;
    @BindView(R.id.onboarding_progress)
    LinearLayout mProgress;
    private OnboardingComponent mComponent;
    private Handler mLongOnboardingCheckHandler;
    /**
     * Set once the watchdog has fired; after that no stage is recorded and killCheck leaves the
     * handler alone.
     */
    private boolean mIsLongOnboarding = false;
    private boolean mIsFetched = false;
    /**
     * launchMain needs both this and mIsFetched to be true.
     */
    private boolean mIsDoneOnboarding = false;
    /**
     * Remembers the forceUpdate decision for startSecondaryFetch.
     */
    private boolean mShouldUpdate = false;
    /**
     * When it fires, it logs and reports to Crashlytics a Throwable naming the last recorded
     * stage, which starts at UPDATE.
     */
    private OnboardingCheck mLongOnboardingCheck = new OnboardingCheck() {

        ProcessType mStuckProcess = ProcessType.UPDATE;

        @Override
        public void run() {
            mIsLongOnboarding = true;
            Log.e("ONBOARDING PROCESS", "LONG ONBOARDING");
            Crashlytics.logException(new Throwable("Long Process: " + mStuckProcess.toString()));
            mIsLongOnboarding = true;
        }

        @Override
        public void setStuckProcess(ProcessType process) {
            Log.e("ONBOARDING PROCESS", process.toString());
            mStuckProcess = process;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate, because the base class binds the layout's
        // views there.
        setContentView(R.layout.activity_onboarding);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The module receives this activity, and the app-wide component comes from
        // WorkoutApplication.
        mComponent = DaggerOnboardingComponent.builder()
                .workoutAppComponent(((WorkoutApplication) getApplicationContext()).getWorkoutAppComponent())
                .onboardingModule(new OnboardingModule(this))
                .build();
        // Injection must come before attachView, since mPresenter is null until then.
        getOnboardingComponent().inject(this);
        mPresenter.attachView(this);
        setPurchasePresenter(mPresenter);

    }

    public OnboardingComponent getOnboardingComponent() {
        return mComponent;
    }

    @Override
    protected void initializeUi() {
        // The handler is created here, so onUpdateOnboardingCheck and killCheck do nothing when
        // called before initializeUi.
        mLongOnboardingCheckHandler = new Handler();
        mLongOnboardingCheckHandler.postDelayed(mLongOnboardingCheck, LONG_ONBOARDING_LENGTH);
        mProgress.setVisibility(View.VISIBLE);
        mPresenter.getLastUpdated(new DisposableObserver<Data>() {
            @Override
            public void onNext(Data data) {
                // The last-updated time is read with the UTC pattern, and the presenter
                // compares it to decide whether to force a full update.
                forceUpdate(mPresenter.getShouldUpdate(getString(R.string.UTC_date_format), DateTimeUtils.parseDate(getString(R.string.UTC_date_format), data.getWorkoutApp().getLastUpdated())));
            }

            @Override
            public void onError(Throwable e) {
                // On failure the sequence stops here: forceUpdate is not called and the watchdog
                // stays pending, so it fires after 45 seconds.
                Log.e("GET FORCE UPDATE", "FAILED: " + e.toString());
                Crashlytics.logException(e);
                Toast.makeText(OnboardingActivity.this, R.string.error_network, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
            }
        });

    }

    @Override
    public void startOnboardingFlow() {
        if (!mPresenter.checkHasOnboarded()) {
            // The loader hides once the onboarding screens take over.
            if (mProgress != null) mProgress.setVisibility(View.GONE);
            // A first-time user starts with the default program saved as the selection.
            mPresenter.saveProgramSelection(mPresenter.getDefaultProgram());
            // commitAllowingStateLoss lets this run from an asynchronous callback even after the
            // activity state is saved, where commit would throw.
            getSupportFragmentManager().beginTransaction().add(R.id.activity_base_content, OnboardingFragment.newInstance()).commitAllowingStateLoss();
        } else {
            onNavigationFinished();
        }
        // Runs on both branches, so levels or cross promotion load while the user goes through
        // onboarding.
        startSecondaryFetch();
    }

    public void onNavigationFinished() {
        mPresenter.setHasOnboarded();
        onUpdateOnboardingCheck(ProcessType.SUBSCRIPTION);
        // Removes any OnboardingFragment still attached; on the returning-user branch there is
        // none.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof OnboardingFragment)
                getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        mProgress.setVisibility(View.VISIBLE);
        mPresenter.checkSubscription();

    }

    @Override
    public void onSubscriptionChecked() {
        mIsDoneOnboarding = true;
        launchMain();
    }

    @Override
    public void fetchFailed() {
    }

    public void onInitialFetchComplete(Data data) {
        boolean isFemale = data.getWorkoutApp().isFemale();
        // The theme is set before startOnboardingFlow adds the fragment, so views inflated
        // afterwards, such as the dots resolving themeGenderDot, pick up the gender theme.
        setTheme(isFemale ? R.style.AppTheme_Female : R.style.AppTheme_Male);
        ((WorkoutApplication) getApplication()).setFemale(isFemale);
    }

    private void launchMain() {
        // Example: if fetchComplete arrives first, mIsFetched is true but mIsDoneOnboarding is
        // false and nothing happens; the later onSubscriptionChecked then launches. finish removes
        // this screen from the back stack.
        if (mIsDoneOnboarding && mIsFetched) {
            startActivity(new Intent(OnboardingActivity.this, MainScreenActivity.class));
            finish();
        }
    }

    @Override
    public void forceUpdate(boolean force) {
        if (force)
            onUpdateOnboardingCheck(ProcessType.DATA);
        else {
            onUpdateOnboardingCheck(ProcessType.SKIP_UPDATE);
        }
        mShouldUpdate = force;
        mPresenter.getData(force, new DisposableObserver<Data>() {
            @Override
            public void onNext(Data data) {
                // Data is saved before the theme is read from it and the flow starts.
                mPresenter.saveData(data);
                onInitialFetchComplete(data);
                startOnboardingFlow();
            }

            @Override
            public void onError(Throwable e) {
                // There is no retry here; the sequence stops after the toast.
                Log.e("FORCE UPDATE", e.toString());
                Toast.makeText(OnboardingActivity.this, R.string.error_network, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        killCheck();
    }

    public void killCheck() {
        // A watchdog that already fired has nothing pending to remove; the flag is reset either
        // way.
        if (mLongOnboardingCheckHandler != null && !mIsLongOnboarding) {
            mLongOnboardingCheckHandler.removeCallbacks(mLongOnboardingCheck);
        }
        mIsLongOnboarding = false;
    }

    public void onUpdateOnboardingCheck(ProcessType state) {
        if (mLongOnboardingCheckHandler != null && !mIsLongOnboarding) {
            mLongOnboardingCheck.setStuckProcess(state);
        }
    }

    @Override
    public void fetchComplete() {
        mPresenter.loadTrainingProgram();
        // The training program load is requested before the flag flips, and launchMain may then
        // open the main screen at once.
        mIsFetched = true;
        launchMain();
    }

    @Override
    public void updateOnboardingCheck(ProcessType process) {
        // Entry point through OnboardingContract.View, so stages can also be recorded from outside
        // this class.
        onUpdateOnboardingCheck(process);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 23551 acts; it triggers clickBottomButton on each
        // attached OnboardingFragment.
        if (requestCode == 23551) {
            if (resultCode == RESULT_OK) {
                for (Fragment fragment : getSupportFragmentManager().getFragments())
                    if (fragment instanceof OnboardingFragment) ((OnboardingFragment) fragment).clickBottomButton();
            }
        }
    }

    private void startSecondaryFetch() {
        // Levels load when data was fully refetched or levels are not yet stored; for example,
        // force false with no stored levels still calls getLevels. Otherwise only cross promotion
        // is checked.
        if (mShouldUpdate || mPresenter.areLevelsNotPersisted()) {
            mPresenter.getLevels();
        } else {
            mPresenter.checkCrossPromotion();
        }
    }

    /**
     * Stage labels for the watchdog; DISCOVERY and LEVELS appear nowhere else in this class, so
     * they only arrive through updateOnboardingCheck.
     */
    public enum ProcessType {
        UPDATE, SKIP_UPDATE, DATA, DISCOVERY, LEVELS, SUBSCRIPTION
    }
}
