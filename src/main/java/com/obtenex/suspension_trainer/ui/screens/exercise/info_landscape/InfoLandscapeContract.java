/*
 * Contract of the landscape info screen; its View declares no callbacks, so the presenter answers
 * only through the list getExerciseInfos returns for one position in the current workout.
 */
package com.obtenex.suspension_trainer.ui.screens.exercise.info_landscape;

import com.obtenex.suspension_trainer.base.MvpPresenter;
import com.obtenex.suspension_trainer.data.model.ExerciseInfo;
import com.obtenex.suspension_trainer.utils.DetailsContext;

import java.util.List;

public interface InfoLandscapeContract {

    interface View {
    }

    interface Presenter extends MvpPresenter<InfoLandscapeContract.View> {
        List<ExerciseInfo> getExerciseInfos(int exercisePosition, DetailsContext detailsContext);
    }
}
