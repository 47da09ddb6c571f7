package com.obtenex.suspension_trainer.utils;

import android.media.MediaPlayer;

import com.obtenex.suspension_trainer.data.model.Trainer;

import java.io.IOException;
import java.util.List;

/**
 * Plays one trainer's voice sample at a time, as the trainer choices in the settings and the
 * trainer selection offer them; a new sample stops the one playing.
 */
public class TrainerSamplePlayer {

    private MediaPlayer mPlayer;

    /**
     * Plays the sample of the trainer with this id; onReady, when given, runs once it plays or
     * could not be played, so nothing is left waiting.
     */
    public void play(List<Trainer> trainers, int trainerId, Runnable onReady) {
        String url = null;
        for (Trainer trainer : trainers) {
            if (trainer.getId() == trainerId) {
                url = trainer.getSampleAudioUrl();
            }
        }
        release();
        if (url == null) {
            return;
        }
        final MediaPlayer player = new MediaPlayer();
        mPlayer = player;
        player.setOnPreparedListener(mp -> {
            mp.start();
            ready(onReady);
        });
        player.setOnCompletionListener(mp -> release());
        player.setOnErrorListener((mp, what, extra) -> {
            release();
            ready(onReady);
            return true;
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            release();
            ready(onReady);
        }
    }

    public void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    private static void ready(Runnable onReady) {
        if (onReady != null) {
            onReady.run();
        }
    }
}
