package com.obtenex.suspension_trainer.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.google.gson.Gson;
import com.obtenex.suspension_trainer.data.model.AudioExerciseContainer;
import com.obtenex.suspension_trainer.data.model.AudioWorkout;
import com.obtenex.suspension_trainer.data.model.AuthToken;
import com.obtenex.suspension_trainer.data.model.CrossPromo;
import com.obtenex.suspension_trainer.data.model.Data;
import com.obtenex.suspension_trainer.data.model.Exercise;
import com.obtenex.suspension_trainer.data.model.ExerciseGroupExercise;
import com.obtenex.suspension_trainer.data.model.ExerciseInfo;
import com.obtenex.suspension_trainer.data.model.ExercisesCollection;
import com.obtenex.suspension_trainer.data.model.Level;
import com.obtenex.suspension_trainer.data.model.LevelsCollection;
import com.obtenex.suspension_trainer.data.model.SimpleResponse;
import com.obtenex.suspension_trainer.data.model.TrainerAudio;
import com.obtenex.suspension_trainer.data.model.TrainingProgram;
import com.obtenex.suspension_trainer.data.model.User;
import com.obtenex.suspension_trainer.data.model.UserResponse;
import com.obtenex.suspension_trainer.data.model.Week;
import com.obtenex.suspension_trainer.data.model.Workout;
import com.obtenex.suspension_trainer.data.model.WorkoutsCollection;
import com.obtenex.suspension_trainer.data.remote.ApiService;
import com.obtenex.suspension_trainer.utils.DateTimeUtils;
import com.obtenex.suspension_trainer.utils.AudioListener;
import com.obtenex.suspension_trainer.utils.ImageCacheListener;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The one source of app state: settings and fetched content are kept in SharedPreferences (objects
 * as Gson JSON), the backend is reached through the ApiService, audio and video are cached by the
 * cache proxy and images are prefetched into Fresco's disk cache.
 * <p>
 * A program's content is kept per program id: levels (the default program's under id 0),
 * filters and home screen images, and workouts and exercises also per trainer, since their audio
 * is spoken by the chosen trainer.
 */
@Singleton
public class DataManager {

    private static final String KEY_WORKOUT_APP_DATA = "workout_app_data";
    private static final String KEY_CURRENT_TRAINING_PROGRAM_ID = "current_training_program_id";
    private static final String KEY_DEFAULT_TRAINING_PROGRAM = "training_program_default";
    private static final String KEY_TRAINING_PROGRAM = "training_program_";
    private static final String KEY_LEVELS = "levels_";
    private static final String KEY_WORKOUTS = "workouts_";
    private static final String KEY_EXERCISES = "exercises_";
    private static final String KEY_FILTERS = "library_filters_";
    private static final String KEY_HOME_SCREEN_IMAGES = "home_screen_images_";
    private static final String KEY_TRAINER_AUDIO = "trainer_audio_";
    private static final String KEY_AUDIO_WORKOUT = "audio_workout";
    private static final String KEY_PREF_SETTINGS_TRAINER = "pref_settings_trainer";
    private static final String KEY_HAS_ONBOARDED = "has_onboarded";
    private static final String KEY_CROSS_PROMO_ENABLED = "cross_promo_enabled";
    private static final String KEY_CROSS_PROMO_URL = "cross_promo_url";
    private static final String KEY_USER_DATA = "user_data";
    private static final String KEY_AUTH_TOKEN = "auth_token";
    private static final String KEY_SUBSCRIPTION_EXPIRY_DATE = "subscription_expiry_date";
    private static final String KEY_IS_USER_LOGGED_IN = "is_user_logged_in";
    private static final String KEY_IS_USER_SUBSCRIBED = "is_user_subscribed";
    private static final String KEY_SHOULD_UPDATE_LIBRARY = "should_update_library";
    private static final String KEY_DOWNLOAD_LIST = "download_list";
    private static final String KEY_CURRENT_EXERCISE_COMPLETION_MAP = "current_exercise_completion_map";

    /**
     * Names of the trainer phrases spoken after an exercise's name in its directive.
     */
    private static final String PHRASE_REPS = "reps";
    private static final String PHRASE_SECONDS = "seconds";
    private static final String PHRASE_EACH_SIDE = "each_side";

    private final Context mContext;
    private final SharedPreferences mPreferences;
    private final Gson mGson;
    private final ApiService mApiService;
    private final HttpProxyCacheServer mProxy;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * The stored app data and user, read once and kept here; the login screens change the user
     * object getUserData hands out before it is sent.
     */
    private Data mWorkoutAppData;
    private User mUser;

    @Inject
    public DataManager(Context context, SharedPreferences preferences, Gson gson, ApiService apiService,
                       HttpProxyCacheServer proxy) {
        mContext = context;
        mPreferences = preferences;
        mGson = gson;
        mApiService = apiService;
        mProxy = proxy;
    }

    // App data

    /**
     * Fetches the app's whole data set. With useSavedId the stored app id names the app, when one
     * is stored; otherwise the package name does, which is how a first launch asks.
     */
    public Observable<Data> getData(boolean useSavedId) {
        String appId = mContext.getPackageName();
        if (useSavedId && isAppDataPersisted() && getWorkoutAppData().getWorkoutApp().getId() != 0) {
            appId = String.valueOf(getWorkoutAppData().getWorkoutApp().getId());
        }
        return mApiService.getData(appId);
    }

    /**
     * Fetches only the app record's last-updated time.
     */
    public Observable<Data> getLastUpdated(String appId) {
        return mApiService.getLastUpdated(appId);
    }

    public void saveWorkoutAppData(Data data) {
        mWorkoutAppData = data;
        mPreferences.edit().putString(KEY_WORKOUT_APP_DATA, mGson.toJson(data)).apply();
    }

    /**
     * The stored app data, or null before the first fetch.
     */
    public Data getWorkoutAppData() {
        if (mWorkoutAppData == null) {
            mWorkoutAppData = read(KEY_WORKOUT_APP_DATA, Data.class);
        }
        return mWorkoutAppData;
    }

    public boolean isAppDataPersisted() {
        Data data = getWorkoutAppData();
        return data != null && data.getWorkoutApp() != null;
    }

    /**
     * Whether the server's data is newer than the stored data: the stored last-updated time is
     * read in the given UTC pattern and compared with the server's. Stored data without a readable
     * time counts as old; an unknown server time as not newer.
     */
    public boolean shouldUpdate(String dateFormat, Date lastUpdated) {
        if (lastUpdated == null) {
            return false;
        }
        Date storedLastUpdated = isAppDataPersisted()
                ? DateTimeUtils.parseDate(dateFormat, getWorkoutAppData().getWorkoutApp().getLastUpdated())
                : null;
        return storedLastUpdated == null || lastUpdated.after(storedLastUpdated);
    }

    // Training programs

    /**
     * The programs to choose from, in the data's order; empty before the first fetch.
     */
    public List<TrainingProgram> getTrainingPrograms() {
        return isAppDataPersisted() ? getWorkoutAppData().getWorkoutApp().getTrainingPrograms() : new ArrayList<>();
    }

    /**
     * The positions in getTrainingPrograms at which a program's type differs from the one before
     * it, the first position included, where a category header is shown.
     */
    public List<Integer> getCategoryChanges() {
        List<Integer> changes = new ArrayList<>();
        List<TrainingProgram> programs = getTrainingPrograms();
        for (int i = 0; i < programs.size(); i++) {
            if (i == 0 || !Objects.equals(programs.get(i).getTrainingProgramType(),
                    programs.get(i - 1).getTrainingProgramType())) {
                changes.add(i);
            }
        }
        return changes;
    }

    /**
     * The chosen program's id; until one is chosen, the default program's.
     */
    public int getCurrentTrainingProgramId() {
        return mPreferences.getInt(KEY_CURRENT_TRAINING_PROGRAM_ID, getDefaultProgramId());
    }

    public void setCurrentTrainingProgramId(int id) {
        mPreferences.edit().putInt(KEY_CURRENT_TRAINING_PROGRAM_ID, id).apply();
    }

    /**
     * Whether the chosen program is the app data's default program.
     */
    public boolean isDefaultProgramId() {
        return getCurrentTrainingProgramId() == getDefaultProgramId();
    }

    /**
     * Stores the program with the given id from the app data as chosen; nothing when the data has
     * no such program.
     */
    public void saveTrainingProgram(int programId) {
        TrainingProgram program = findTrainingProgram(programId);
        if (program != null) {
            saveTrainingProgram(programId == getDefaultProgramId(), program);
        }
    }

    /**
     * Stores the program as chosen: the default program in its own place, any other under its id.
     */
    public void saveTrainingProgram(boolean isDefault, TrainingProgram program) {
        String key = isDefault ? KEY_DEFAULT_TRAINING_PROGRAM : KEY_TRAINING_PROGRAM + program.getId();
        mPreferences.edit().putString(key, mGson.toJson(program)).apply();
    }

    /**
     * The stored default program, or null when it was never chosen.
     */
    public TrainingProgram getSavedTrainingProgram() {
        return read(KEY_DEFAULT_TRAINING_PROGRAM, TrainingProgram.class);
    }

    /**
     * The stored program with the given id, or null when it was never chosen.
     */
    public TrainingProgram getSavedTrainingProgram(int programId) {
        return read(KEY_TRAINING_PROGRAM + programId, TrainingProgram.class);
    }

    public void setShouldUpdateLibrary(boolean shouldUpdate) {
        mPreferences.edit().putBoolean(KEY_SHOULD_UPDATE_LIBRARY, shouldUpdate).apply();
    }

    // Levels

    public Observable<LevelsCollection> getLevelsCollection(String collection, int programId) {
        return mApiService.getLevelsCollection(collection, programId);
    }

    /**
     * Stores a program's levels; the default program's are kept under id 0, whichever id names it.
     */
    public void saveLevels(int programId, LevelsCollection levelsCollection) {
        mPreferences.edit().putString(getLevelsKey(programId), mGson.toJson(levelsCollection)).apply();
    }

    /**
     * Whether the chosen program's levels are stored.
     */
    public boolean areLevelsPersisted() {
        return mPreferences.contains(getLevelsKey(getCurrentTrainingProgramId()));
    }

    // Workouts and exercises of the chosen program, in the chosen trainer's voice

    public Observable<WorkoutsCollection> getWorkoutsCollection(String collection, int programId) {
        return mApiService.getWorkoutsCollection(collection, programId, getPrefSettingsTrainer());
    }

    public void saveWorkouts(int programId, WorkoutsCollection workoutsCollection) {
        mPreferences.edit().putString(getTrainerContentKey(KEY_WORKOUTS, programId), mGson.toJson(workoutsCollection)).apply();
    }

    public boolean areWorkoutsPersisted() {
        return mPreferences.contains(getTrainerContentKey(KEY_WORKOUTS, getCurrentTrainingProgramId()));
    }

    public Observable<ExercisesCollection> getExercisesCollection(String collection, int programId) {
        return mApiService.getExercisesCollection(collection, programId, getPrefSettingsTrainer());
    }

    public void saveExercises(int programId, ExercisesCollection exercisesCollection) {
        mPreferences.edit().putString(getTrainerContentKey(KEY_EXERCISES, programId), mGson.toJson(exercisesCollection)).apply();
    }

    public boolean areExercisesPersisted() {
        return mPreferences.contains(getTrainerContentKey(KEY_EXERCISES, getCurrentTrainingProgramId()));
    }

    /**
     * The chosen program's workout at the given card of the given week, both counted from 0 and
     * the weeks of all levels counted in order; null when it or the stored content is missing.
     */
    public Workout getTempWorkout(int weekNum, int workoutNum) {
        LevelsCollection levelsCollection = read(getLevelsKey(getCurrentTrainingProgramId()), LevelsCollection.class);
        WorkoutsCollection workoutsCollection = read(getTrainerContentKey(KEY_WORKOUTS, getCurrentTrainingProgramId()),
                WorkoutsCollection.class);
        if (levelsCollection == null || workoutsCollection == null) {
            return null;
        }
        List<Week> weeks = new ArrayList<>();
        for (Level level : levelsCollection.getLevels()) {
            weeks.addAll(level.getWeeks());
        }
        if (weekNum < 0 || weekNum >= weeks.size()) {
            return null;
        }
        List<Integer> workoutIds = weeks.get(weekNum).getWorkoutIds();
        if (workoutNum < 0 || workoutNum >= workoutIds.size()) {
            return null;
        }
        return workoutsCollection.getWorkout(workoutIds.get(workoutNum));
    }

    /**
     * The workout's exercises in order, warm-up and cool-down included as asked, each joined with
     * its exercise from the chosen program's exercises; ones whose exercise is not stored are left
     * out. Empty for a null workout.
     */
    public List<ExerciseGroupExercise> getExerciseGroupExercises(Workout workout, boolean withWarmUp, boolean withCoolDown) {
        List<ExerciseGroupExercise> exercises = new ArrayList<>();
        ExercisesCollection exercisesCollection = getStoredExercises();
        if (workout == null || exercisesCollection == null) {
            return exercises;
        }
        for (ExerciseGroupExercise groupExercise : workout.getExerciseGroupExercises(withWarmUp, withCoolDown)) {
            Exercise exercise = exercisesCollection.getExercise(groupExercise.getExerciseId());
            if (exercise != null) {
                groupExercise.setExercise(exercise);
                exercises.add(groupExercise);
            }
        }
        return exercises;
    }

    /**
     * The preview animation (first info page's URL) of each of the chosen program's exercises,
     * each once.
     */
    public List<String> getExerciseGifs() {
        List<String> gifs = new ArrayList<>();
        ExercisesCollection exercisesCollection = getStoredExercises();
        if (exercisesCollection == null) {
            return gifs;
        }
        for (Exercise exercise : exercisesCollection.getExercises()) {
            List<ExerciseInfo> infos = exercise.getExerciseInfos();
            String url = infos.isEmpty() ? null : infos.get(0).getUrl();
            if (url != null && !url.isEmpty() && !gifs.contains(url)) {
                gifs.add(url);
            }
        }
        return gifs;
    }

    /**
     * The chosen trainer's audio of the exercise's name, or null.
     */
    public String getExerciseNameAudio(int exerciseId) {
        ExercisesCollection exercisesCollection = getStoredExercises();
        Exercise exercise = exercisesCollection != null ? exercisesCollection.getExercise(exerciseId) : null;
        return exercise != null ? exercise.getNameAudioUrl() : null;
    }

    /**
     * The audio URLs of an exercise's spoken directive in the order they play: its name when
     * withName, then the exercise's override audio if it has one, else the chosen trainer's
     * "seconds" or "reps" phrase, and "each_side" when repeating. Phrases the trainer lacks are
     * left out.
     */
    public List<String> getDirectiveUrls(ExerciseGroupExercise groupExercise, boolean isRepeats, boolean withName) {
        List<String> urls = new ArrayList<>();
        if (withName) {
            addUrl(urls, getExerciseNameAudio(groupExercise.getExerciseId()));
        }
        String override = groupExercise.getAudioOverrideUrl();
        if (override != null && !override.isEmpty()) {
            urls.add(override);
            return urls;
        }
        TrainerAudio trainerAudio = getStoredTrainerAudio(getPrefSettingsTrainer());
        if (trainerAudio != null) {
            addUrl(urls, trainerAudio.getPhraseUrl(
                    groupExercise.getTransitionType() == ExerciseGroupExercise.TransitionType.TIMER ? PHRASE_SECONDS : PHRASE_REPS));
            if (isRepeats) {
                addUrl(urls, trainerAudio.getPhraseUrl(PHRASE_EACH_SIDE));
            }
        }
        return urls;
    }

    /**
     * Starts a new completion record for the workout about to start: no exercise done yet.
     */
    public void initializeCurrentExerciseCompletionMap() {
        Map<String, Boolean> completionMap = new HashMap<>();
        mPreferences.edit().putString(KEY_CURRENT_EXERCISE_COMPLETION_MAP, mGson.toJson(completionMap)).apply();
    }

    /**
     * Records that the workout at the given program, week and card is being downloaded.
     */
    public void updateDownloadList(int programNum, int weekNum, int workoutNum) {
        Set<String> downloads = new HashSet<>(mPreferences.getStringSet(KEY_DOWNLOAD_LIST, new HashSet<>()));
        downloads.add(programNum + "_" + weekNum + "_" + workoutNum);
        mPreferences.edit().putStringSet(KEY_DOWNLOAD_LIST, downloads).apply();
    }

    // Library filters and home screen images

    public Observable<Data.FilterCollection> getFilterCollection(int programId) {
        return mApiService.getFilterCollection(programId);
    }

    public void saveFilterCollection(int programId, Data.FilterCollection filterCollection) {
        mPreferences.edit().putString(KEY_FILTERS + programId, mGson.toJson(filterCollection)).apply();
    }

    /**
     * The chosen program's library filters, or null when none are stored.
     */
    public Data.FilterCollection getLibraryFilters() {
        return read(KEY_FILTERS + getCurrentTrainingProgramId(), Data.FilterCollection.class);
    }

    /**
     * Whether the chosen program has what it needs of library filters: stored ones, or none at all
     * for the default program, which fetches none.
     */
    public boolean hasLibraryFilters() {
        return isDefaultProgramId() || getLibraryFilters() != null;
    }

    /**
     * Fetches a program's home screen images, as the app record's homeScreenImageCollection.
     */
    public Observable<Data.WorkoutApp> getHomeScreenImageCollection(int programId) {
        return mApiService.getHomeScreenImageCollection(programId);
    }

    public void saveHomeScreenImages(int programId, Data.HomeScreenImageCollection homeScreenImageCollection) {
        mPreferences.edit().putString(KEY_HOME_SCREEN_IMAGES + programId, mGson.toJson(homeScreenImageCollection)).apply();
    }

    public boolean areHomeScreenImagesPersisted() {
        return mPreferences.contains(KEY_HOME_SCREEN_IMAGES + getCurrentTrainingProgramId());
    }

    // Trainer audio

    /**
     * The trainer chosen in the settings (1 to 3); 0 while none is chosen.
     */
    public int getPrefSettingsTrainer() {
        return mPreferences.getInt(KEY_PREF_SETTINGS_TRAINER, 0);
    }

    public Observable<TrainerAudio> getAudio(int appId, int trainer) {
        return mApiService.getAudio(appId, trainer);
    }

    public void saveTrainerAudio(int trainer, TrainerAudio trainerAudio) {
        mPreferences.edit().putString(KEY_TRAINER_AUDIO + trainer, mGson.toJson(trainerAudio)).apply();
    }

    public boolean isTrainerAudioPersisted(int trainer) {
        return mPreferences.contains(KEY_TRAINER_AUDIO + trainer);
    }

    /**
     * Every phrase URL of the chosen trainer's stored audio; empty when none is stored.
     */
    public List<String> getAllPhraseAudioUrls() {
        TrainerAudio trainerAudio = getStoredTrainerAudio(getPrefSettingsTrainer());
        return trainerAudio != null ? trainerAudio.getAllPhraseUrls() : new ArrayList<>();
    }

    // Audio (beats) workouts

    public Observable<AudioExerciseContainer> getAudioExercise(String workoutId, String audioId) {
        return mApiService.getAudioExercise(workoutId, audioId);
    }

    public void saveAudioWorkout(AudioWorkout audioWorkout) {
        mPreferences.edit().putString(KEY_AUDIO_WORKOUT, mGson.toJson(audioWorkout)).apply();
    }

    /**
     * The image URLs of the stored audio workout; empty when none is stored.
     */
    public List<String> getCurrentAudioWorkoutImages() {
        AudioWorkout audioWorkout = read(KEY_AUDIO_WORKOUT, AudioWorkout.class);
        return audioWorkout != null ? audioWorkout.getImageUrls() : new ArrayList<>();
    }

    // Media caching

    /**
     * Starts caching the audio or video file through the cache proxy; the listener hears the
     * progress, 100 once the file is complete (at once when it already is).
     */
    public void cacheAudio(String url, CacheListener listener) {
        mProxy.registerCacheListener(listener, url);
        mProxy.getProxyUrl(url);
    }

    public boolean isAudioCached(String url) {
        return mProxy.isCached(url);
    }

    /**
     * Stops telling the listener about any file.
     */
    public void removeCacheListener(CacheListener listener) {
        mProxy.unregisterCacheListener(listener);
    }

    /**
     * Stops telling the listener about the given file.
     */
    public void removeCacheListener(CacheListener listener, String url) {
        mProxy.unregisterCacheListener(listener, url);
    }

    /**
     * Prefetches the images into Fresco's disk cache and tells the listener, once and on the main
     * thread, when each has been written or has failed.
     */
    public void getImages(List<String> urls, ImageCacheListener listener) {
        AtomicInteger remaining = new AtomicInteger(urls.size());
        if (urls.isEmpty()) {
            mMainHandler.post(listener::onImagesCached);
            return;
        }
        for (String url : urls) {
            ImageRequest request = ImageRequest.fromUri(url);
            if (request == null) {
                onImageDone(remaining, listener);
                continue;
            }
            AtomicBoolean isDone = new AtomicBoolean(false);
            DataSource<Void> dataSource = Fresco.getImagePipeline().prefetchToDiskCache(request, null);
            dataSource.subscribe(new BaseDataSubscriber<Void>() {
                @Override
                protected void onNewResultImpl(DataSource<Void> source) {
                    if (source.isFinished() && isDone.compareAndSet(false, true)) {
                        onImageDone(remaining, listener);
                    }
                }

                @Override
                protected void onFailureImpl(DataSource<Void> source) {
                    if (isDone.compareAndSet(false, true)) {
                        onImageDone(remaining, listener);
                    }
                }

                @Override
                public void onCancellation(DataSource<Void> source) {
                    if (isDone.compareAndSet(false, true)) {
                        onImageDone(remaining, listener);
                    }
                }
            }, CallerThreadExecutor.getInstance());
        }
    }

    // Onboarding and cross promotion

    public boolean hasOnboarded() {
        return mPreferences.getBoolean(KEY_HAS_ONBOARDED, false);
    }

    public void setHasOnboarded(boolean hasOnboarded) {
        mPreferences.edit().putBoolean(KEY_HAS_ONBOARDED, hasOnboarded).apply();
    }

    public Observable<CrossPromo> getCrossPromoStatus(int appId) {
        return mApiService.getCrossPromoStatus(appId);
    }

    public boolean getIsCrossPromoEnabled() {
        return mPreferences.getBoolean(KEY_CROSS_PROMO_ENABLED, false);
    }

    public void setCrossPromoEnabled(boolean enabled) {
        mPreferences.edit().putBoolean(KEY_CROSS_PROMO_ENABLED, enabled).apply();
    }

    public void setCrossPromoUrl(String url) {
        mPreferences.edit().putString(KEY_CROSS_PROMO_URL, url).apply();
    }

    // User, log in and subscription

    /**
     * The stored user, or an empty one before any log in. The same object is handed out until
     * another is saved, so changes the login screens make to it are seen by the calls that follow.
     */
    public User getUserData() {
        if (mUser == null) {
            mUser = read(KEY_USER_DATA, User.class);
            if (mUser == null) {
                mUser = new User();
            }
        }
        return mUser;
    }

    /**
     * Stores the user as the backend sent it, and with it the subscription's expiry: the days
     * remaining from now, or now when none remain, so a later check asks the backend again.
     */
    public void saveUserData(User user) {
        mUser = user;
        long expiry = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(Math.max(0, user.getSubscriptionDaysRemaining()));
        mPreferences.edit()
                .putString(KEY_USER_DATA, mGson.toJson(user))
                .putLong(KEY_SUBSCRIPTION_EXPIRY_DATE, expiry)
                .apply();
    }

    /**
     * When the subscription known from the last stored user ends; null before any user is stored.
     */
    public Date getSubscriptionExpiryDate() {
        return mPreferences.contains(KEY_SUBSCRIPTION_EXPIRY_DATE)
                ? new Date(mPreferences.getLong(KEY_SUBSCRIPTION_EXPIRY_DATE, 0))
                : null;
    }

    /**
     * Whether the stored user carries a store purchase the backend has not turned into a running
     * subscription by the given time.
     */
    public boolean isNewPurchase(long currentTimeMillis) {
        String purchaseToken = getUserData().getAndroidPurchaseToken();
        Date expiry = getSubscriptionExpiryDate();
        return purchaseToken != null && !purchaseToken.isEmpty()
                && (expiry == null || expiry.getTime() <= currentTimeMillis);
    }

    public void saveAuthToken(AuthToken token) {
        if (token == null) {
            mPreferences.edit().remove(KEY_AUTH_TOKEN).apply();
        } else {
            mPreferences.edit().putString(KEY_AUTH_TOKEN, mGson.toJson(token)).apply();
        }
    }

    /**
     * The stored token, or null before any log in.
     */
    public AuthToken getAuthToken() {
        return read(KEY_AUTH_TOKEN, AuthToken.class);
    }

    public void setIsUserLoggedIn(boolean isLoggedIn) {
        mPreferences.edit().putBoolean(KEY_IS_USER_LOGGED_IN, isLoggedIn).apply();
    }

    public void setIsUserSubscribed(boolean isSubscribed) {
        mPreferences.edit().putBoolean(KEY_IS_USER_SUBSCRIBED, isSubscribed).apply();
    }

    /**
     * Creates an account from the user's details and device id. The password is dropped from the
     * user once the call ends.
     */
    public Observable<UserResponse> registerUser(User user) {
        return mApiService.registerUser(user).doFinally(() -> user.setPassword(null));
    }

    /**
     * Logs in by e-mail and password when the user carries a password, else by Google id. The
     * password is dropped from the user once the call ends, so a later Google log in is not taken
     * for a password one.
     */
    public Observable<UserResponse> loginUser(User user) {
        Observable<UserResponse> login = user.getPassword() != null
                ? mApiService.loginUser(user)
                : mApiService.loginGoogleUser(user);
        return login.doFinally(() -> user.setPassword(null));
    }

    public Observable<SimpleResponse> resetPassword(User user) {
        return mApiService.resetPassword(user);
    }

    public Observable<UserResponse> checkSubscription(String accessToken) {
        return mApiService.checkSubscription(getAuthorization(accessToken));
    }

    public Observable<UserResponse> updatePurchase(String accessToken, User user) {
        return mApiService.updatePurchase(getAuthorization(accessToken), user);
    }

    // Helpers

    private int getDefaultProgramId() {
        if (!isAppDataPersisted() || getWorkoutAppData().getWorkoutApp().getTrainingProgram() == null) {
            return 0;
        }
        return getWorkoutAppData().getWorkoutApp().getTrainingProgram().getId();
    }

    private TrainingProgram findTrainingProgram(int programId) {
        if (!isAppDataPersisted()) {
            return null;
        }
        TrainingProgram defaultProgram = getWorkoutAppData().getWorkoutApp().getTrainingProgram();
        if (defaultProgram != null && defaultProgram.getId() == programId) {
            return defaultProgram;
        }
        for (TrainingProgram program : getWorkoutAppData().getWorkoutApp().getTrainingPrograms()) {
            if (program.getId() == programId) {
                return program;
            }
        }
        return null;
    }

    private String getLevelsKey(int programId) {
        return KEY_LEVELS + (programId == getDefaultProgramId() ? 0 : programId);
    }

    private String getTrainerContentKey(String prefix, int programId) {
        return prefix + programId + "_" + getPrefSettingsTrainer();
    }

    private ExercisesCollection getStoredExercises() {
        return read(getTrainerContentKey(KEY_EXERCISES, getCurrentTrainingProgramId()), ExercisesCollection.class);
    }

    private TrainerAudio getStoredTrainerAudio(int trainer) {
        return read(KEY_TRAINER_AUDIO + trainer, TrainerAudio.class);
    }

    private String getAuthorization(String accessToken) {
        return "Bearer " + accessToken;
    }

    private void addUrl(List<String> urls, String url) {
        if (url != null && !url.isEmpty()) {
            urls.add(url);
        }
    }

    private void onImageDone(AtomicInteger remaining, ImageCacheListener listener) {
        if (remaining.decrementAndGet() == 0) {
            mMainHandler.post(listener::onImagesCached);
        }
    }

    /**
     * The object stored as JSON under the key, or null when nothing (or nothing readable) is.
     */
    private <T> T read(String key, Type type) {
        String json = mPreferences.getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return mGson.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public boolean isUserLoggedIn() {
        return mPreferences.getBoolean(KEY_IS_USER_LOGGED_IN, false);
    }

    public boolean isUserSubscribed() {
        return mPreferences.getBoolean(KEY_IS_USER_SUBSCRIBED, false);
    }

    // Settings and the current workout (workout screen, settings and trainer selection)

    private static final String KEY_PREF_SETTINGS_LANDSCAPE = "pref_settings_landscape";
    private static final String KEY_PREF_SETTINGS_VOICEOVER_VOLUME = "pref_settings_voiceover_volume";
    private static final String KEY_PREF_SETTINGS_VOICEOVER_ON = "pref_settings_voiceover_on";
    private static final String KEY_PREF_SETTINGS_PLAYER = "pref_settings_player";
    private static final String KEY_PREF_SETTINGS_WARMUP = "pref_settings_warmup";
    private static final String KEY_PREF_SETTINGS_COOLDOWN = "pref_settings_cooldown";
    private static final String KEY_PREF_SETTINGS_VIDEO_PLAYER = "pref_settings_video_player";
    private static final String KEY_CURRENT_WEEK_NUM = "current_week_num";
    private static final String KEY_CURRENT_WORKOUT_NUM = "current_workout_num";

    public void setPrefSettingsTrainer(int trainer) {
        mPreferences.edit().putInt(KEY_PREF_SETTINGS_TRAINER, trainer).apply();
    }

    /**
     * Whether exercises are shown in landscape; portrait until chosen.
     */
    public boolean getPrefSettingsLandscape() {
        return mPreferences.getBoolean(KEY_PREF_SETTINGS_LANDSCAPE, false);
    }

    public void setPrefSettingsLandscape(boolean isLandscape) {
        mPreferences.edit().putBoolean(KEY_PREF_SETTINGS_LANDSCAPE, isLandscape).apply();
    }

    /**
     * The trainer's voice-over volume as a fraction from 0 to 1; full until chosen.
     */
    public float getPrefSettingsVoiceoverVolume() {
        return mPreferences.getFloat(KEY_PREF_SETTINGS_VOICEOVER_VOLUME, 1f);
    }

    public void setPrefSettingsVoiceoverVolume(float volume) {
        mPreferences.edit().putFloat(KEY_PREF_SETTINGS_VOICEOVER_VOLUME, volume).apply();
    }

    /**
     * Whether the trainer's voice-over plays; on until switched off.
     */
    public boolean getPrefSettingsVoiceoverOn() {
        return mPreferences.getBoolean(KEY_PREF_SETTINGS_VOICEOVER_ON, true);
    }

    public void setPrefSettingsVoiceoverOn(boolean isOn) {
        mPreferences.edit().putBoolean(KEY_PREF_SETTINGS_VOICEOVER_ON, isOn).apply();
    }

    /**
     * The name of the chosen music player, or null until one is chosen.
     */
    public String getPrefSettingsPlayer() {
        return mPreferences.getString(KEY_PREF_SETTINGS_PLAYER, null);
    }

    public void setPrefSettingsPlayer(String player) {
        mPreferences.edit().putString(KEY_PREF_SETTINGS_PLAYER, player).apply();
    }

    /**
     * Whether workouts include their warm-up; they do until switched off.
     */
    public boolean getPrefSettingsWarmup() {
        return mPreferences.getBoolean(KEY_PREF_SETTINGS_WARMUP, true);
    }

    public void setPrefSettingsWarmup(boolean showWarmup) {
        mPreferences.edit().putBoolean(KEY_PREF_SETTINGS_WARMUP, showWarmup).apply();
    }

    /**
     * Whether workouts include their cool-down; they do until switched off.
     */
    public boolean getPrefSettingsCooldown() {
        return mPreferences.getBoolean(KEY_PREF_SETTINGS_COOLDOWN, true);
    }

    public void setPrefSettingsCooldown(boolean showCooldown) {
        mPreferences.edit().putBoolean(KEY_PREF_SETTINGS_COOLDOWN, showCooldown).apply();
    }

    /**
     * The name of the chosen video player, or null until one is chosen.
     */
    public String getPrefSettingsVideoPlayer() {
        return mPreferences.getString(KEY_PREF_SETTINGS_VIDEO_PLAYER, null);
    }

    public void setPrefSettingsVideoPlayer(String videoPlayer) {
        mPreferences.edit().putString(KEY_PREF_SETTINGS_VIDEO_PLAYER, videoPlayer).apply();
    }

    /**
     * Makes the chosen program's workout at the given card of the given week (as getTempWorkout
     * counts them) the one the workout screen and the exercise flow run.
     */
    public void setCurrentWorkout(int weekNum, int workoutNum) {
        mPreferences.edit()
                .putInt(KEY_CURRENT_WEEK_NUM, weekNum)
                .putInt(KEY_CURRENT_WORKOUT_NUM, workoutNum)
                .apply();
    }

    /**
     * The workout set by setCurrentWorkout, or null when none is set or its content is missing.
     */
    public Workout getCurrentWorkout() {
        if (!mPreferences.contains(KEY_CURRENT_WEEK_NUM)) {
            return null;
        }
        return getTempWorkout(mPreferences.getInt(KEY_CURRENT_WEEK_NUM, 0),
                mPreferences.getInt(KEY_CURRENT_WORKOUT_NUM, 0));
    }

    /**
     * The current workout's exercises in order, with its warm-up and cool-down as the settings
     * say; positions in this list are the ones the completion state and the exercise flow use.
     */
    public List<ExerciseGroupExercise> getCurrentExerciseGroupExercises() {
        return getExerciseGroupExercises(getCurrentWorkout(), getPrefSettingsWarmup(), getPrefSettingsCooldown());
    }

    /**
     * Records whether the exercise at the given position of the current workout, with the given
     * id, is done; kept until initializeCurrentExerciseCompletionMap starts a new record.
     */
    public void setCurrentExerciseCompleted(int position, int exerciseId, boolean isCompleted) {
        Map<String, Boolean> completionMap = getCurrentExerciseCompletionMap();
        completionMap.put(position + "_" + exerciseId, isCompleted);
        mPreferences.edit().putString(KEY_CURRENT_EXERCISE_COMPLETION_MAP, mGson.toJson(completionMap)).apply();
    }

    public boolean isCurrentExerciseCompleted(int position, int exerciseId) {
        Boolean isCompleted = getCurrentExerciseCompletionMap().get(position + "_" + exerciseId);
        return isCompleted != null && isCompleted;
    }

    private Map<String, Boolean> getCurrentExerciseCompletionMap() {
        Map<String, Boolean> completionMap = read(KEY_CURRENT_EXERCISE_COMPLETION_MAP,
                new com.google.gson.reflect.TypeToken<Map<String, Boolean>>() {
                }.getType());
        return completionMap != null ? completionMap : new HashMap<>();
    }

    // Exercise flow audio (exercise screens)

    /**
     * The exercise screen, told when an exercise's directive audio has been spoken; set while a
     * workout's media is ready, null otherwise.
     */
    private AudioListener mExerciseAudioListener;

    public void setExerciseAudioListener(AudioListener listener) {
        mExerciseAudioListener = listener;
    }

    public AudioListener getExerciseAudioListener() {
        return mExerciseAudioListener;
    }

    /**
     * The audio URL of the chosen trainer's named phrase, or null when the trainer has none.
     */
    public String getPhraseAudioUrl(String phrase) {
        TrainerAudio trainerAudio = getStoredTrainerAudio(getPrefSettingsTrainer());
        return trainerAudio != null ? trainerAudio.getPhraseUrl(phrase) : null;
    }

    /**
     * Where a player reads the media file: the cached copy's file:// URI when it is cached,
     * otherwise the URL itself (and caching starts).
     */
    public String getProxyUrl(String url) {
        return mProxy.getProxyUrl(url);
    }

    // Audio (beats) workout screen

    /**
     * The audio workout stored last by saveAudioWorkout, or null when none is stored.
     */
    public AudioWorkout getCurrentAudioWorkout() {
        return read(KEY_AUDIO_WORKOUT, AudioWorkout.class);
    }

    // Home screen (weeks, workout cards and their downloads)

    /**
     * The chosen program's weeks: those of all its levels in order, counted as getTempWorkout and
     * setCurrentWorkout count them; empty when its levels are not stored.
     */
    public List<Week> getWeeks() {
        List<Week> weeks = new ArrayList<>();
        LevelsCollection levelsCollection = read(getLevelsKey(getCurrentTrainingProgramId()), LevelsCollection.class);
        if (levelsCollection != null) {
            for (Level level : levelsCollection.getLevels()) {
                weeks.addAll(level.getWeeks());
            }
        }
        return weeks;
    }

    /**
     * The chosen program's home screen images: the app data's for the default program, the stored
     * ones for any other; empty when none are stored.
     */
    public List<String> getHomeScreenImages() {
        Data.HomeScreenImageCollection images = isDefaultProgramId()
                ? (isAppDataPersisted() ? getWorkoutAppData().getWorkoutApp().getHomeScreenImageCollection() : null)
                : read(KEY_HOME_SCREEN_IMAGES + getCurrentTrainingProgramId(), Data.HomeScreenImageCollection.class);
        return images != null ? images.getImages() : new ArrayList<>();
    }

    /**
     * Whether a download of the workout at the given program, week and card was started, as
     * updateDownloadList records it.
     */
    public boolean isInDownloadList(int programNum, int weekNum, int workoutNum) {
        return mPreferences.getStringSet(KEY_DOWNLOAD_LIST, new HashSet<>())
                .contains(programNum + "_" + weekNum + "_" + workoutNum);
    }

    // Library (library and its filters)

    /**
     * Whether the program or the library filter changed since the library last loaded.
     */
    public boolean shouldUpdateLibrary() {
        return mPreferences.getBoolean(KEY_SHOULD_UPDATE_LIBRARY, false);
    }

    /**
     * A copy of the filters that can be edited without changing the given ones.
     */
    public Data.FilterCollection copyFilterCollection(Data.FilterCollection filterCollection) {
        return mGson.fromJson(mGson.toJson(filterCollection), Data.FilterCollection.class);
    }
}
