package com.obtenex.suspension_trainer.ui.screens.exercise.fragment;

import android.content.res.Resources;

import com.obtenex.suspension_trainer.base.MvpPresenter;
import com.obtenex.suspension_trainer.data.model.ExerciseGroupExercise;
import com.obtenex.suspension_trainer.data.model.ExerciseInfo;
import com.obtenex.suspension_trainer.ui.screens.exercise.ExerciseAudioListener;
import com.obtenex.suspension_trainer.ui.screens.exercise.TransitionScreenType;
import com.obtenex.suspension_trainer.utils.AudioListener;
import com.obtenex.suspension_trainer.utils.DetailsContext;

import java.util.List;

public interface ExerciseFragmentContract {

    interface View {
        void loadPortraitElements(List<ExerciseGroupExercise> exercises);

        void loadLandscapeElements(String name, String url, String directive);

        void playVideo(String youTubeId, String videoURL);

        /**
         * The length of one set, or of one side of an exercise done on each side in turn.
         */
        void loadTimerText(int timerMinutes, int timerSeconds);

        /**
         * In milliseconds, of one set or one side.
         */
        void setTimerLength(int timerLength);

        /**
         * The reps of one set, or of one side.
         */
        void setRepsText(int reps);
    }

    interface Presenter extends MvpPresenter<ExerciseFragmentContract.View> {
        /**
         * Makes the workout's exercise at the position the one the other calls are about.
         */
        void setCurrentExercise(int exercisePosition);

        boolean getSettingsLandscape();

        void getExerciseDetailsForPortrait();

        void getExerciseDetailsForLandscape(Resources resources);

        /**
         * Prepares the announcement of the exercise at the position; the listener hears
         * onAudioSet once it can play and onAudioComplete once it has played.
         */
        void loadTransitionAudio(TransitionScreenType type, int exercisePosition, AudioListener listener);

        void playTransitionAudio();

        void clearTransitionAudio();

        /**
         * Prepares the 3-2-1 countdown; the listener hears onCountdownAudioReady.
         */
        void setCountdownAudio(ExerciseAudioListener listener);

        /**
         * Speaks the countdown number; 0 speaks the start.
         */
        void playCountdownAudio(int time);

        /**
         * Stops the countdown and the directive.
         */
        void stopAudio();

        /**
         * Prepares the exercise's directive (onDirectiveAudioReady) and, for one done on each side,
         * the switch-sides cue (onSwitchAudioReady).
         */
        void prepareDirectiveAudio(int exercisePosition, ExerciseAudioListener listener);

        /**
         * Plays the prepared directive; the exercise screen hears onAudioComplete once it is done.
         */
        void playExerciseAudio(int exercisePosition);

        void resetDirectiveAudio(int exercisePosition);

        /**
         * Answers setTimerLength and loadTimerText.
         */
        void getDurationTime();

        /**
         * Answers setRepsText.
         */
        void getReps();

        boolean getIsRepeating(int exercisePosition);

        /**
         * Speaks the seconds left, 3 to 1.
         */
        void playRemainingAudio(int seconds);

        void playSwitchAudio();

        void setExerciseComplete(int exercisePosition);

        boolean getHasRest();

        /**
         * Answers playVideo with the exercise's videos.
         */
        void getExerciseVideo();

        boolean playYouTube();

        List<ExerciseInfo> getExerciseInfos(int position, DetailsContext detailsContext);
    }
}
