/*
 * Supplies the exercise screens' objects from the activity the module is built with: a layout
 * manager over that activity, an empty details adapter in the exercise context, and each screen's
 * presenter bound to its contract. The presenters come from their own injected constructors, and
 * each provider returns the instance it is handed.
 */
package com.obtenex.suspension_trainer.ui.screens.exercise;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;

import com.obtenex.suspension_trainer.ui.screens.details.DetailsAdapter;
import com.obtenex.suspension_trainer.ui.screens.exercise.fragment.ExerciseFragmentContract;
import com.obtenex.suspension_trainer.ui.screens.exercise.fragment.ExerciseFragmentPresenter;
import com.obtenex.suspension_trainer.ui.screens.exercise.info_landscape.InfoLandscapeContract;
import com.obtenex.suspension_trainer.ui.screens.exercise.info_landscape.InfoLandscapePresenter;
import com.obtenex.suspension_trainer.ui.screens.exercise.rest.RestContract;
import com.obtenex.suspension_trainer.ui.screens.exercise.rest.RestPresenter;
import com.obtenex.suspension_trainer.utils.DetailsContext;

import java.util.ArrayList;

import dagger.Module;
import dagger.Provides;

/**
 * Built with the exercise screen, the landscape info screen or the rest screen; each of them
 * injects only its own presenter from it.
 */
@Module
public class ExerciseModule {

    /**
     * The activity the graph belongs to; the layout manager and the adapter's resources both come
     * from it.
     */
    private final Activity mActivity;

    public ExerciseModule(Activity activity) {
        mActivity = activity;
    }

    /**
     * Lets other providers, such as the layout manager, take the Activity as a dependency.
     */
    @Provides
    Activity providesActivity() {
        return mActivity;
    }

    /**
     * Unscoped, so each injection gets a new manager, since a RecyclerView cannot share one with
     * another.
     */
    @Provides
    LinearLayoutManager provideLinearLayoutManager(Activity activity) {
        return new LinearLayoutManager(activity);
    }

    /**
     * Empty until the fragment hands it the exercise shown.
     */
    @Provides
    DetailsAdapter providesExerciseDetailsAdapter() {
        return new DetailsAdapter(mActivity.getResources(), new ArrayList<>(), DetailsContext.EXERCISE);
    }

    /**
     * Binds the contract to ExercisePresenter so the activity depends only on the interface; the
     * fragment, landscape and rest presenters below follow the same pattern.
     */
    @Provides
    ExerciseContract.Presenter providesExercisePresenter(ExercisePresenter presenter) {
        return presenter;
    }

    @Provides
    ExerciseFragmentContract.Presenter providesExerciseFragmentPresenter(ExerciseFragmentPresenter presenter) {
        return presenter;
    }

    @Provides
    InfoLandscapeContract.Presenter providesInfoLandscapePresenter(InfoLandscapePresenter presenter) {
        return presenter;
    }

    @Provides
    RestContract.Presenter providesRestPresenter(RestPresenter presenter) {
        return presenter;
    }
}
