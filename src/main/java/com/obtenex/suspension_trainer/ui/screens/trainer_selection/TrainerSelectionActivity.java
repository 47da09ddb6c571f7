/*
 * Screen that shows three trainers. Each card has an avatar, a name, a description and a
 * sample-audio button. Tapping a card records that trainer's 1-based position with the presenter
 * and opens BottleActivity. The "is_download" and "loadingWorkout" intent extras decide which
 * BottleActivity intent is built. The presenter and the trainer list are injected in onCreate from
 * a DaggerTrainerSelectionComponent.
 */
package com.obtenex.suspension_trainer.ui.screens.trainer_selection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.WorkoutApplication;
import com.obtenex.suspension_trainer.base.ObtenexActivity;
import com.obtenex.suspension_trainer.data.model.Trainer;
import com.obtenex.suspension_trainer.ui.screens.bottle.BottleActivity;

import java.util.List;

import javax.inject.Inject;

public class TrainerSelectionActivity extends ObtenexActivity implements TrainerSelectionContract.View {
    /**
     * Must hold at least three trainers, because initializeUi reads indexes 0, 1 and 2 directly.
     */
    @Inject
    List<Trainer> mTrainers;
    @BindView(R.id.activity_trainer_selection_trainer_one)
    TrainerSelectionView mTrainerOneView;
    @BindView(R.id.activity_trainer_selection_trainer_two)
    TrainerSelectionView mTrainerTwoView;
    @BindView(R.id.activity_trainer_selection_trainer_three)
    TrainerSelectionView mTrainerThreeView;
    @BindView(R.id.activity_trainer_selection_background)
    SimpleDraweeView mBackground;
    private TrainerSelectionComponent mComponent;
    @Inject
    TrainerSelectionContract.Presenter mPresenter;

    /**
     * Only "is_download" is set here, so "loadingWorkout" reads as false unless some other caller
     * adds it.
     */
    public static Intent getNewIntent(Context context, boolean isForDownload) {
        Intent intent = new Intent(context, TrainerSelectionActivity.class);
        intent.putExtra("is_download", isForDownload);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout, the component and the injection must all be in place before super.onCreate,
        // which calls initializeUi and needs mPresenter and mTrainers.
        setContentView(R.layout.activity_trainer_selection);
        // Throws ClassCastException unless the application context is a WorkoutApplication; the
        // module is given this activity.
        mComponent = DaggerTrainerSelectionComponent.builder()
                .workoutAppComponent(((WorkoutApplication) getApplicationContext())
                        .getWorkoutAppComponent())
                .trainerSelectionModule(new TrainerSelectionModule(this))
                .build();
        getTrainerSelectionComponent().inject(this);
        // The view is attached before super.onCreate, so the presenter already has its view when
        // initializeUi uses it.
        mPresenter.attachView(this);

        super.onCreate(savedInstanceState);
    }

    public TrainerSelectionComponent getTrainerSelectionComponent() {
        return mComponent;
    }

    @Override
    protected void initializeUi() {
        // The background image URI comes from the presenter.
        mBackground.setImageURI(mPresenter.getBackground());

        populateTrainer(mTrainerOneView, mTrainers.get(0));
        populateTrainer(mTrainerTwoView, mTrainers.get(1));
        populateTrainer(mTrainerThreeView, mTrainers.get(2));

        // Positions passed on are 1-based, so the first card sends 1 even though its trainer is
        // mTrainers.get(0).
        mTrainerOneView.setOnClickListener(getTrainerSelectionClickListener(1));
        mTrainerTwoView.setOnClickListener(getTrainerSelectionClickListener(2));
        mTrainerThreeView.setOnClickListener(getTrainerSelectionClickListener(3));
    }

    private void populateTrainer(TrainerSelectionView trainerSelectionView, final Trainer trainer) {
        trainerSelectionView.setAvatar(trainer.getImageUrl());
        trainerSelectionView.setName(trainer.getName());
        trainerSelectionView.setDescription(trainer.getDescription());
        // The trainer is captured as a final parameter, so each view's sample button plays its own
        // trainer's audio.
        trainerSelectionView.setSampleClicker(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sample is chosen by trainer id, not by card position.
                mPresenter.playSampleAudio(trainer.getId());
            }
        });
    }

    private View.OnClickListener getTrainerSelectionClickListener(final int trainerPosition) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTrainer(trainerPosition);
            }
        };
    }

    private void selectTrainer(int trainerPosition) {
        // The voice is recorded with the presenter before the next screen is started.
        mPresenter.selectVoice(trainerPosition);

        Intent intent;
        // Defaults to false when the extra is missing.
        boolean isForDownload = getIntent().getBooleanExtra("is_download", false);
        if (isForDownload) {
            // Download flow uses the two-argument overload; every other case passes isMidWorkout
            // to the four-argument one.
            intent = BottleActivity.getNewIntent(this, true);
        } else {
            boolean isMidWorkout = getIntent().getBooleanExtra("loadingWorkout", false);
            intent = BottleActivity.getNewIntent(this, false, isMidWorkout, false);
        }
        // This activity is not finished, so it stays on the back stack.
        startActivity(intent);
    }
}
