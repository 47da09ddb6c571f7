/*
 * Downloads the audio, video and images a requested workout needs, then announces each finished
 * request with a local broadcast. onHandleIntent copies the request's program, week and workout
 * numbers into a broadcast intent and hands them to fetchFiles, which queues only distinct,
 * uncached media URLs and one image URL per exercise. Media is cached one URL at a time:
 * mMediaInProgress indexes the queue, and each onCacheAvailable callback at 100 percent moves it
 * on. After the last item the images are requested, and onImagesCached sends every waiting
 * broadcast. A later request appends to a running queue instead of starting a second chain.
 */
package com.obtenex.suspension_trainer.ui.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.danikula.videocache.CacheListener;
import com.obtenex.suspension_trainer.WorkoutApplication;
import com.obtenex.suspension_trainer.data.DataManager;
import com.obtenex.suspension_trainer.data.model.ExerciseGroupExercise;
import com.obtenex.suspension_trainer.data.model.ExerciseInfo;
import com.obtenex.suspension_trainer.utils.ImageCacheListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadService extends IntentService implements ImageCacheListener, CacheListener {

    private DataManager mDataManager;
    /**
     * Holds only non-empty, distinct URLs that were not cached when added; addMediaUrl is the only
     * method that adds to it.
     */
    private List<String> mMediaUrls = new ArrayList<>();
    private List<String> mImageUrls = new ArrayList<>();
    /**
     * -1 means no media chain is running; otherwise it is the index in mMediaUrls of the URL being
     * cached.
     */
    private int mMediaInProgress = -1;
    /**
     * Replaced for every request with a new Intent, so the reference already stored in
     * mDoneBroadcasts keeps its own extras.
     */
    private Intent mBroadcastIntent;
    /**
     * The broadcast of each request whose files joined the running queue, sent when it is done.
     */
    private final List<Intent> mDoneBroadcasts = new ArrayList<>();

    public static final String BROADCAST_INTENT = "download_complete";

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mDataManager = ((WorkoutApplication)getApplicationContext()).getWorkoutAppComponent().getDataManager();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            mBroadcastIntent = new Intent(BROADCAST_INTENT);
            // A missing extra defaults to 0, and fetchFiles gets the same defaults, so the
            // broadcast carries exactly the numbers that were used.
            mBroadcastIntent.putExtra("download_program_num",
                    intent.getIntExtra("download_program_num", 0));
            mBroadcastIntent.putExtra("download_week_num",
                    intent.getIntExtra("download_week_num", 0));
            mBroadcastIntent.putExtra("download_workout_num",
                    intent.getIntExtra("download_workout_num", 0));
            fetchFiles(intent.getIntExtra("download_program_num", 0),
                    intent.getIntExtra("download_week_num", 0),
                    intent.getIntExtra("download_workout_num", 0));
        }
    }

    /**
     * Synchronized, as are the callbacks: the queue is shared with the threads they run on.
     */
    private synchronized void fetchFiles(int programNum, int weekNum, int workoutNum) {
        mDataManager.updateDownloadList(programNum, weekNum, workoutNum);
        List<ExerciseGroupExercise> exerciseGroupExercises = mDataManager
                .getExerciseGroupExercises(
                        mDataManager.getTempWorkout(weekNum, workoutNum),
                        true, true);

        // When this check fails, nothing is queued and no broadcast is stored for this request, so
        // its completion is never announced.
        if (mDataManager.getPrefSettingsTrainer() != 0 &&
                mDataManager.isTrainerAudioPersisted(mDataManager.getPrefSettingsTrainer())) {
            mDoneBroadcasts.add(mBroadcastIntent);
            for (String url : mDataManager.getAllPhraseAudioUrls()) {
                addMediaUrl(url);
            }

            for (ExerciseGroupExercise exerciseGroupExercise : exerciseGroupExercises) {
                // An exercise with an empty image URL uses the URL of its first exercise info
                // instead, e.g. image "" and infos [a, b] gives a.
                mImageUrls.add(!exerciseGroupExercise.getExercise().getImageUrl().isEmpty() ?
                        exerciseGroupExercise.getExercise().getImageUrl() :
                        exerciseGroupExercise.getExercise().getExerciseInfos().get(0).getUrl());

                List<String> directiveUrls = mDataManager.getDirectiveUrls(exerciseGroupExercise,
                        exerciseGroupExercise.isRepeats(), true);
                if (directiveUrls != null && !directiveUrls.isEmpty()) {
                    for (String url : directiveUrls) {
                        addMediaUrl(url);
                    }
                }
                addMediaUrl(exerciseGroupExercise.getAudioOverrideUrl());
                addMediaUrl(mDataManager.getExerciseNameAudio(exerciseGroupExercise.getExerciseId()));
                addMediaUrl(exerciseGroupExercise.getExercise().getVideoUrl());
            }

            // Starts the chain only when no chain is running; later items are fetched from
            // onCacheAvailable. With every file cached already, the images are next.
            if (!mMediaUrls.isEmpty() && mMediaInProgress == -1) {
                fetchMedia();
            } else if (mMediaInProgress == -1) {
                getImages(mImageUrls, this);
            }
        }
    }

    private void fetchMedia() {
        // Pre-increment moves the index from -1 to 0 for the first URL; completion arrives through
        // onCacheAvailable because this service is the listener.
        ++mMediaInProgress;
        mDataManager.cacheAudio(mMediaUrls.get(mMediaInProgress), this);
    }

    private void getImages(List<String> urls, ImageCacheListener imageCacheListener) {
        // With no image URLs the callback runs directly, so the stored broadcasts are still sent.
        if (!urls.isEmpty()) {
            mDataManager.getImages(urls, imageCacheListener);
        } else {
            imageCacheListener.onImagesCached();
        }
    }

    @Override
    public void onImagesCached() {
        updateUi();
    }

    @Override
    public synchronized void onCacheAvailable(File file, String url, int percentsAvailable) {
        // Partial progress reports are ignored; only a fully cached file advances the queue.
        if (percentsAvailable == 100) {
            // Detaching the listener for this URL keeps later reports for the same file from
            // advancing the index again.
            mDataManager.removeCacheListener(this, url);
            Log.e("DOWNLOAD", "MEDIA QUEUE: " + url);
            // With three queued URLs and the index at 2, the increment gives 3, which equals the
            // size, so the chain resets to idle and the images follow.
            if(++mMediaInProgress==mMediaUrls.size()) {
                mMediaInProgress = -1;
                mMediaUrls.clear();

                Log.e("DOWNLOAD", "AUDIO QUEUE CLEAR");
                getImages(mImageUrls, this);
            } else {
                // The next URL is read while the lock is held, then cached from a new thread so
                // this callback returns without waiting for it.
                final String next = mMediaUrls.get(mMediaInProgress);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mDataManager.cacheAudio(next, DownloadService.this);
                    }
                }).start();
            }
        }
    }

    private synchronized void updateUi() {
        for (Intent broadcastIntent : mDoneBroadcasts) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent);
        }
        // Clearing after sending means each request's broadcast goes out once.
        mDoneBroadcasts.clear();
    }

    private void addMediaUrl(String url) {
        // Skips null and empty URLs, URLs already queued and files already cached.
        if (url != null && !url.isEmpty() && !mMediaUrls.contains(url) && !mDataManager.isAudioCached(url)) {
            mMediaUrls.add(url);
        }
    }
}
