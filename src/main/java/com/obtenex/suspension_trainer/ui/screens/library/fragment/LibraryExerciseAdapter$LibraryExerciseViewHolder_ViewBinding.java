/*
 * Looks up the row's name TextView in the inflated row by its id and stores it in the view
 * holder's field, then clears that reference again on unbind.
 */
package com.obtenex.suspension_trainer.ui.screens.library.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obtenex.suspension_trainer.R;

public class LibraryExerciseAdapter$LibraryExerciseViewHolder_ViewBinding implements Unbinder {
  private LibraryExerciseAdapter.LibraryExerciseViewHolder target;

  @UiThread
  public LibraryExerciseAdapter$LibraryExerciseViewHolder_ViewBinding(
      LibraryExerciseAdapter.LibraryExerciseViewHolder target, View source) {
    this.target = target;

    target.mName = Utils.findRequiredViewAsType(source, R.id.library_exercise_name, "field 'mName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LibraryExerciseAdapter.LibraryExerciseViewHolder target = this.target;
    // A second unbind call throws here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
  }
}
