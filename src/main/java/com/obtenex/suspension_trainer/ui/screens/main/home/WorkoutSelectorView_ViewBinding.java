/*
 * Attaches WorkoutSelectorView's mRectangle and mTriangle fields to the views with the matching
 * ids found under a source view, and sets them back to null on unbind. The one-argument
 * constructor uses the selector itself as the source, and the lookups throw if a view is missing
 * or has the wrong type.
 */
package com.obtenex.suspension_trainer.ui.screens.main.home;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obtenex.suspension_trainer.R;

public class WorkoutSelectorView_ViewBinding implements Unbinder {
    private WorkoutSelectorView target;

    @UiThread
    public WorkoutSelectorView_ViewBinding(WorkoutSelectorView target) {
        this(target, target);
    }

    @UiThread
    public WorkoutSelectorView_ViewBinding(WorkoutSelectorView target, View source) {
        this.target = target;

        target.mRectangle = Utils.findRequiredViewAsType(source, R.id.workout_selector_layout, "field 'mRectangle'", LinearLayout.class);
        target.mTriangle = Utils.findRequiredViewAsType(source, R.id.workout_selector_triangle, "field 'mTriangle'", ImageView.class);
    }

    @Override
    public void unbind() {
        WorkoutSelectorView target = this.target;
        // A second unbind throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRectangle = null;
        target.mTriangle = null;
    }
}
