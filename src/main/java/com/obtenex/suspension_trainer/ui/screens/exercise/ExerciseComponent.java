/*
 * Lists the four screen types whose fields are filled from the exercise screens' object graph: the
 * exercise activity, its exercise fragments, the landscape info activity and the rest activity.
 */
package com.obtenex.suspension_trainer.ui.screens.exercise;

import com.obtenex.suspension_trainer.ui.screens.exercise.fragment.BaseExerciseFragment;
import com.obtenex.suspension_trainer.ui.screens.exercise.info_landscape.InfoLandscapeActivity;
import com.obtenex.suspension_trainer.ui.screens.exercise.rest.RestActivity;

public interface ExerciseComponent {

    void inject(ExerciseActivity activity);

    void inject(BaseExerciseFragment fragment);

    void inject(InfoLandscapeActivity activity);

    void inject(RestActivity activity);
}
