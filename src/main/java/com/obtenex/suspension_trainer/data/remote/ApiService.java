package com.obtenex.suspension_trainer.data.remote;

import com.obtenex.suspension_trainer.data.model.AudioExerciseContainer;
import com.obtenex.suspension_trainer.data.model.CrossPromo;
import com.obtenex.suspension_trainer.data.model.Data;
import com.obtenex.suspension_trainer.data.model.ExercisesCollection;
import com.obtenex.suspension_trainer.data.model.LevelsCollection;
import com.obtenex.suspension_trainer.data.model.SimpleResponse;
import com.obtenex.suspension_trainer.data.model.TrainerAudio;
import com.obtenex.suspension_trainer.data.model.User;
import com.obtenex.suspension_trainer.data.model.UserResponse;
import com.obtenex.suspension_trainer.data.model.WorkoutsCollection;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The backend's REST calls, relative to the base_url string resource. Every body and response is
 * JSON read and written by Gson with the model classes' field names as keys.
 * <p>
 * {appId} is the app's numeric id from its stored data, or its package name when no data is
 * stored yet (the first launch asks for its data that way). {collection} is the kind of content a
 * program belongs to, as the presenters name it ("training_programs").
 */
public interface ApiService {

    /**
     * The app's whole data set: the app record with its default training program, the list of
     * programs, trainers and onboarding material.
     */
    @GET("app/{appId}/data")
    Observable<Data> getData(@Path("appId") String appId);

    /**
     * Only the app record's last-updated time (workoutApp.lastUpdated, UTC).
     */
    @GET("app/{appId}/last-updated")
    Observable<Data> getLastUpdated(@Path("appId") String appId);

    /**
     * The phrase audio one trainer (voice) speaks in this app.
     */
    @GET("app/{appId}/trainers/{trainer}/audio")
    Observable<TrainerAudio> getAudio(@Path("appId") int appId, @Path("trainer") int trainer);

    @GET("app/{appId}/cross-promo")
    Observable<CrossPromo> getCrossPromoStatus(@Path("appId") int appId);

    @GET("{collection}/{id}/levels")
    Observable<LevelsCollection> getLevelsCollection(@Path("collection") String collection, @Path("id") int id);

    /**
     * A program's workouts, with the audio that belongs to the given trainer.
     */
    @GET("{collection}/{id}/workouts")
    Observable<WorkoutsCollection> getWorkoutsCollection(@Path("collection") String collection, @Path("id") int id,
                                                         @Query("trainer") int trainer);

    /**
     * A program's exercises, with the audio that belongs to the given trainer.
     */
    @GET("{collection}/{id}/exercises")
    Observable<ExercisesCollection> getExercisesCollection(@Path("collection") String collection, @Path("id") int id,
                                                           @Query("trainer") int trainer);

    /**
     * Only a program's home screen images (workoutApp.homeScreenImageCollection).
     */
    @GET("training_programs/{id}/home-images")
    Observable<Data.WorkoutApp> getHomeScreenImageCollection(@Path("id") int programId);

    @GET("training_programs/{id}/filters")
    Observable<Data.FilterCollection> getFilterCollection(@Path("id") int programId);

    /**
     * An audio (beats) workout with the audio track chosen for it.
     */
    @GET("audio-workouts/{workoutId}/audio/{audioId}")
    Observable<AudioExerciseContainer> getAudioExercise(@Path("workoutId") String workoutId, @Path("audioId") String audioId);

    /**
     * Creates an account from the user's e-mail, password (or Google id) and device id.
     */
    @POST("users/register")
    Observable<UserResponse> registerUser(@Body User user);

    /**
     * Logs in by e-mail and password.
     */
    @POST("users/login")
    Observable<UserResponse> loginUser(@Body User user);

    /**
     * Logs in by Google account id.
     */
    @POST("users/login/google")
    Observable<UserResponse> loginGoogleUser(@Body User user);

    /**
     * Sends a password reset for the user's e-mail.
     */
    @POST("users/reset-password")
    Observable<SimpleResponse> resetPassword(@Body User user);

    /**
     * The logged in user with the subscription days remaining; authorization is "Bearer " and the
     * access token.
     */
    @GET("users/subscription")
    Observable<UserResponse> checkSubscription(@Header("Authorization") String authorization);

    /**
     * Records the user's store purchase (package name, product and purchase token).
     */
    @POST("users/purchase")
    Observable<UserResponse> updatePurchase(@Header("Authorization") String authorization, @Body User user);
}
