package com.obtenex.suspension_trainer.ui.screens.exercise.info_landscape;

import com.obtenex.suspension_trainer.base.BaseDataPresenter;
import com.obtenex.suspension_trainer.data.DataManager;
import com.obtenex.suspension_trainer.data.model.ExerciseGroupExercise;
import com.obtenex.suspension_trainer.data.model.ExerciseInfo;
import com.obtenex.suspension_trainer.utils.DetailsContext;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Presenter of the landscape info screen: the info pages of an exercise of the current workout.
 */
public class InfoLandscapePresenter extends BaseDataPresenter<InfoLandscapeContract.View>
        implements InfoLandscapeContract.Presenter {

    @Inject
    public InfoLandscapePresenter(DataManager dataManager) {
        super(dataManager);
    }

    /**
     * The pages of the exercise at the position in the current workout; none for a position
     * outside it.
     */
    @Override
    public List<ExerciseInfo> getExerciseInfos(int exercisePosition, DetailsContext detailsContext) {
        List<ExerciseGroupExercise> exercises = getDataManager().getCurrentExerciseGroupExercises();
        if (exercisePosition < 0 || exercisePosition >= exercises.size()) {
            return new ArrayList<>();
        }
        return exercises.get(exercisePosition).getExercise().getExerciseInfos();
    }
}
