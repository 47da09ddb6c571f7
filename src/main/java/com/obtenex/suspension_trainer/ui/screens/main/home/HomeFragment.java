package com.obtenex.suspension_trainer.ui.screens.main.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.base.ObtenexFragment;
import com.obtenex.suspension_trainer.data.DataManager;
import com.obtenex.suspension_trainer.data.model.Week;
import com.obtenex.suspension_trainer.ui.screens.bottle.BottleActivity;
import com.obtenex.suspension_trainer.ui.screens.main.MainScreenActivity;
import com.obtenex.suspension_trainer.ui.screens.main.MainScreenComponent;
import com.obtenex.suspension_trainer.ui.screens.paywall.PaywallActivity;
import com.obtenex.suspension_trainer.ui.screens.trainer_selection.TrainerSelectionActivity;
import com.obtenex.suspension_trainer.ui.service.DownloadService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

/**
 * The chosen program's home: its weeks, the chosen week's workouts as cards, and the workout
 * selector that drops down from a tapped week. A card opens its workout through the loading
 * screen (through the trainer selection first while no trainer voice is chosen); its download
 * prompt downloads the workout for subscribers and opens the paywall for others.
 */
public class HomeFragment extends ObtenexFragment implements WeeksRecyclerAdapter.OnItemClickedListener,
        WorkoutSelectorView.OnItemClickedListener, WorkoutCardAdapter.OnViewPagerItemClickedListener,
        WorkoutCardAdapter.OnCheckDownloadStatus {

    @Inject
    DataManager mDataManager;

    private RecyclerView mWeeksList;
    private ViewPager mWorkoutPager;
    private WorkoutSelectorView mWorkoutSelector;

    private MainScreenActivity mActivity;
    private List<Week> mWeeks = new ArrayList<>();
    /**
     * The week whose workouts the cards show, counted from 0 over all levels.
     */
    private int mWeek = 0;
    /**
     * The downloads running, by getDownloadKey.
     */
    private Set<String> mDownloading = new HashSet<>();
    /**
     * Downloads (week and workout) waiting for the trainer's content, which the loading screen is
     * fetching; they start when the home shows again.
     */
    private List<int[]> mPendingDownloads = new ArrayList<>();

    private final BroadcastReceiver mDownloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra("download_program_num", 0) == mDataManager.getCurrentTrainingProgramId()) {
                mDownloading.remove(getDownloadKey(intent.getIntExtra("download_week_num", 0),
                        intent.getIntExtra("download_workout_num", 0)));
                refreshCards();
            }
        }
    };

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainScreenActivity)
            mActivity = (MainScreenActivity) context;
    }

    public MainScreenComponent getComponent() {
        return mActivity != null ? mActivity.getMainScreenComponent() : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        MainScreenComponent component = getComponent();
        if (component != null) {
            component.inject(this);
        }
        mWeeksList = rootView.findViewById(R.id.home_weeks);
        mWorkoutPager = rootView.findViewById(R.id.home_workout_pager);
        mWorkoutSelector = rootView.findViewById(R.id.home_workout_selector);
        return rootView;
    }

    @Override
    protected void initializeUi(View v) {
        mWeeks = mDataManager.getWeeks();
        WeeksRecyclerAdapter weeksAdapter = new WeeksRecyclerAdapter(getContext(), mWeeks.size());
        weeksAdapter.setListener(this);
        weeksAdapter.setCurrentWeek(mWeek);
        mWeeksList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mWeeksList.setAdapter(weeksAdapter);

        mWorkoutSelector.setOnItemClickedListener(this);
        mWorkoutPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mWorkoutSelector.setSelectedWorkout(position);
            }
        });
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mDownloadReceiver,
                new IntentFilter(DownloadService.BROADCAST_INTENT));
        showWeek(mWeek);
    }

    /**
     * Shows the week's workouts as cards, each with its home screen image, and as the selector's
     * rows; the first one is chosen.
     */
    private void showWeek(int week) {
        mWeek = week;
        List<String> images = mDataManager.getHomeScreenImages();
        List<String> cards = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        int workouts = week < mWeeks.size() ? mWeeks.get(week).getWorkoutIds().size() : 0;
        for (int i = 0; i < workouts; i++) {
            cards.add(i < images.size() ? images.get(i) : null);
            texts.add(getString(R.string.workout_title, i + 1));
        }
        mWorkoutPager.setAdapter(new WorkoutCardAdapter(getContext(), cards, this, this));
        mWorkoutSelector.setWorkoutTexts(texts);
        mWorkoutSelector.setSelectedWorkout(workouts > 0 ? 0 : -1);
    }

    /**
     * A week was tapped: its cards show and the selector drops down from it, pointing at it; a
     * second tap on the same week folds the selector away.
     */
    @Override
    public void onItemClicked(TextView view, int position) {
        boolean isOpen = mWorkoutSelector.getVisibility() == View.VISIBLE && position == mWeek;
        showWeek(position);
        if (isOpen) {
            mWorkoutSelector.setVisibility(View.GONE);
            return;
        }
        int[] weekLocation = new int[2];
        int[] homeLocation = new int[2];
        view.getLocationInWindow(weekLocation);
        getView().getLocationInWindow(homeLocation);
        float center = weekLocation[0] - homeLocation[0] + view.getWidth() / 2f;
        int width = getView().getWidth();
        mWorkoutSelector.setTriangleCenter(center, width);
        mWorkoutSelector.setRectangleProportional(center, width);
        mWorkoutSelector.setVisibility(View.VISIBLE);
    }

    /**
     * A workout was chosen in the selector: its card shows.
     */
    @Override
    public void onItemClicked(int position) {
        mWorkoutPager.setCurrentItem(position);
        mWorkoutSelector.setSelectedWorkout(position);
        mWorkoutSelector.setVisibility(View.GONE);
    }

    @Override
    public void onPagerItemClicked(int position, WorkoutCardAdapter.WorkoutCardClickType clickType) {
        switch (clickType) {
            case WORKOUT:
                openWorkout(position);
                break;
            case DOWNLOAD:
                download(position);
                break;
        }
    }

    private void openWorkout(int workout) {
        mDataManager.setCurrentWorkout(mWeek, workout);
        Intent intent;
        if (mDataManager.getPrefSettingsTrainer() == 0) {
            // No voice is chosen yet: the trainer selection asks for one, then opens the loading
            // screen for the workout.
            intent = TrainerSelectionActivity.getNewIntent(getContext(), false);
            intent.putExtra("loadingWorkout", true);
        } else {
            intent = BottleActivity.getNewIntent(getContext(), false, true, false);
        }
        startActivity(intent);
    }

    private void download(int workout) {
        mDownloading.add(getDownloadKey(mWeek, workout));
        if (isContentStored()) {
            startDownload(mWeek, workout);
        } else {
            // The download needs the trainer's audio, workouts and exercises: the loading screen
            // fetches them first, after the trainer selection while no trainer is chosen.
            mPendingDownloads.add(new int[]{mWeek, workout});
            startActivity(mDataManager.getPrefSettingsTrainer() == 0
                    ? TrainerSelectionActivity.getNewIntent(getContext(), true)
                    : BottleActivity.getNewIntent(getContext(), true));
        }
    }

    private boolean isContentStored() {
        int trainer = mDataManager.getPrefSettingsTrainer();
        return trainer != 0 && mDataManager.isTrainerAudioPersisted(trainer)
                && mDataManager.areWorkoutsPersisted() && mDataManager.areExercisesPersisted();
    }

    private void startDownload(int week, int workout) {
        Intent intent = new Intent(getContext(), DownloadService.class);
        intent.putExtra("download_program_num", mDataManager.getCurrentTrainingProgramId());
        intent.putExtra("download_week_num", week);
        intent.putExtra("download_workout_num", workout);
        getContext().startService(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from the loading screen: the waiting downloads start when it stored the content,
        // and are dropped when it did not.
        if (!mPendingDownloads.isEmpty()) {
            boolean isStored = isContentStored();
            for (int[] download : mPendingDownloads) {
                if (isStored) {
                    startDownload(download[0], download[1]);
                } else {
                    mDownloading.remove(getDownloadKey(download[0], download[1]));
                }
            }
            mPendingDownloads.clear();
            refreshCards();
        }
    }

    @Override
    public boolean isSubscribed() {
        return mDataManager.isUserSubscribed();
    }

    @Override
    public boolean isDownloaded(int position) {
        return !isDownloading(position)
                && mDataManager.isInDownloadList(mDataManager.getCurrentTrainingProgramId(), mWeek, position);
    }

    @Override
    public boolean isDownloading(int position) {
        return mDownloading.contains(getDownloadKey(mWeek, position));
    }

    @Override
    public void isNotSubscribed() {
        startActivity(PaywallActivity.newIntent(getContext()));
    }

    private void refreshCards() {
        if (mWorkoutPager != null && mWorkoutPager.getAdapter() != null) {
            mWorkoutPager.getAdapter().notifyDataSetChanged();
        }
    }

    private static String getDownloadKey(int week, int workout) {
        return week + "_" + workout;
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mDownloadReceiver);
        super.onDestroyView();
    }
}
