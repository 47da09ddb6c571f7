/*
 * Attaches WorkoutSelectorItemView's mText and mCheck fields to the views with the matching ids
 * found under a source view, and sets them back to null on unbind. The one-argument constructor
 * uses the item view itself as the source, and the lookups throw if a view is missing or has the
 * wrong type.
 */
package com.obtenex.suspension_trainer.ui.screens.main.home;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obtenex.suspension_trainer.R;

public class WorkoutSelectorItemView_ViewBinding implements Unbinder {
    private WorkoutSelectorItemView target;

    @UiThread
    public WorkoutSelectorItemView_ViewBinding(WorkoutSelectorItemView target) {
        this(target, target);
    }

    @UiThread
    public WorkoutSelectorItemView_ViewBinding(WorkoutSelectorItemView target, View source) {
        this.target = target;

        target.mText = Utils.findRequiredViewAsType(source, R.id.workout_selector_item_text, "field 'mText'", TextView.class);
        target.mCheck = Utils.findRequiredViewAsType(source, R.id.workout_selector_item_check, "field 'mCheck'", ImageView.class);
    }

    @Override
    public void unbind() {
        WorkoutSelectorItemView target = this.target;
        // A second unbind throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mText = null;
        target.mCheck = null;
    }
}
