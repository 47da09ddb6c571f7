package com.obtenex.suspension_trainer;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.danikula.videocache.HttpProxyCacheServer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obtenex.suspension_trainer.data.remote.ApiService;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Supplies the app-wide objects the DataManager is made of: the application context, its
 * preferences, Gson, the backend client at the base_url setting and the media cache proxy.
 */
@Module
public class WorkoutAppModule {

    private final Application mApplication;

    public WorkoutAppModule(Application application) {
        mApplication = application;
    }

    @Provides
    @Singleton
    Context providesContext() {
        return mApplication;
    }

    /**
     * The app's default preferences file.
     */
    @Provides
    @Singleton
    SharedPreferences providesSharedPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Dates are read and written in the backend's UTC pattern.
     */
    @Provides
    @Singleton
    Gson providesGson(Context context) {
        return new GsonBuilder()
                .setDateFormat(context.getString(R.string.UTC_date_format))
                .create();
    }

    @Provides
    @Singleton
    Retrofit providesRetrofit(Context context, Gson gson) {
        return new Retrofit.Builder()
                .baseUrl(context.getString(R.string.base_url))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    @Provides
    @Singleton
    ApiService providesApiService(Retrofit retrofit) {
        return retrofit.create(ApiService.class);
    }

    @Provides
    @Singleton
    HttpProxyCacheServer providesProxy(Context context) {
        return new HttpProxyCacheServer(context);
    }
}
