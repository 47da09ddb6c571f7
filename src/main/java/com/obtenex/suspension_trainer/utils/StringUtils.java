package com.obtenex.suspension_trainer.utils;

import android.content.res.Resources;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.data.model.ExerciseGroupExercise;

import java.lang.reflect.Field;
import java.util.Locale;

/**
 * Texts built from the data, and resource ids looked up by name.
 */
public class StringUtils {

    /**
     * The id of the resource with the given name in a generated R class (e.g. R.drawable.class),
     * or -1 when there is none.
     */
    public static int getResId(String resName, Class<?> c) {
        try {
            Field field = c.getDeclaredField(resName);
            return field.getInt(null);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * What a workout asks of an exercise, e.g. "12 reps", or "3 × 30 seconds" for more than one
     * set. An exercise done on each side in turn counts both sides, so its reps or seconds are
     * doubled, as the exercise screens show them.
     */
    public static String getDirectiveText(Resources resources, ExerciseGroupExercise groupExercise) {
        boolean isTimed = groupExercise.getTransitionType() == ExerciseGroupExercise.TransitionType.TIMER;
        int count = isTimed ? groupExercise.getDuration() : groupExercise.getReps();
        if (groupExercise.isRepeats()) {
            count *= 2;
        }
        String unit = isTimed
                ? resources.getQuantityString(R.plurals.second, count)
                : resources.getString(R.string.reps);
        String text = String.format(Locale.getDefault(), "%d %s", count, unit);
        if (groupExercise.getNumSets() > 1) {
            text = String.format(Locale.getDefault(), "%d × %s", groupExercise.getNumSets(), text);
        }
        return text;
    }
}
