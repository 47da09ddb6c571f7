/*
 * Shows an exercise's info pages in a full-height pager, with a circle indicator attached to it.
 * The exercise position arrives as an intent extra and is read in onCreate. In initializeUi it is
 * passed to the injected presenter, whose infos feed an InfoDrawerAdapter. The toolbar is reused
 * with its quit and settings controls hidden, and the up arrow goes back through onBackPressed.
 */
package com.obtenex.suspension_trainer.ui.screens.exercise.info_landscape;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.WorkoutApplication;
import com.obtenex.suspension_trainer.base.ObtenexActivity;
import com.obtenex.suspension_trainer.ui.screens.details.InfoDrawerAdapter;
import com.obtenex.suspension_trainer.ui.screens.exercise.DaggerExerciseComponent;
import com.obtenex.suspension_trainer.ui.screens.exercise.ExerciseModule;
import com.obtenex.suspension_trainer.utils.DetailsContext;
import com.viewpagerindicator.CirclePageIndicator;

import javax.inject.Inject;

public class InfoLandscapeActivity extends ObtenexActivity {

  ViewPager mPager;
  CirclePageIndicator mIndicator;

  Toolbar mToolbar;
  TextView mTitle;
  ImageView mSettings;
  TextView mQuit;

  /**
   * Exercise index passed to the presenter. It stays 0 when the intent carries no extras.
   */
  private int mPosition = 0;

  @Inject
  InfoLandscapeContract.Presenter mPresenter;

  /**
   * Pairs with onCreate: the "exercisePosition" key written here is the one read back there.
   */
  public static Intent getNewIntent(Context context, int exercisePosition) {
    Intent intent = new Intent(context, InfoLandscapeActivity.class);
    intent.putExtra("exercisePosition", exercisePosition);
    return intent;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    setContentView(R.layout.activity_info);

    if (getIntent().getExtras() != null) {
      mPosition = getIntent().getExtras().getInt("exercisePosition");
    }
    // Injection happens before super.onCreate, so mPresenter is already set when the base
    // activity's onCreate runs.
    DaggerExerciseComponent.builder()
        .workoutAppComponent(((WorkoutApplication) getApplicationContext()).getWorkoutAppComponent())
        .exerciseModule(new ExerciseModule(this))
        .build()
        .inject(this);

    super.onCreate(savedInstanceState);
  }

  @Override protected void initializeUi() {
    setSupportActionBar(mToolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setTitle("");
    }
    mQuit.setVisibility(View.GONE);
    mTitle.setText(R.string.info);
    mTitle.setAllCaps(true);
    mSettings.setVisibility(View.GONE);

    // Replaces the layout's pager height with MATCH_PARENT so the pages fill their parent.
    ViewGroup.LayoutParams params = mPager.getLayoutParams();
    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
    mPager.setLayoutParams(params);
    // The same LANDSCAPE context is given to both the presenter lookup and the adapter.
    InfoDrawerAdapter adapter = new InfoDrawerAdapter(this, mPresenter.getExerciseInfos(mPosition, DetailsContext.LANDSCAPE), DetailsContext.LANDSCAPE);
    mPager.setAdapter(adapter);
    mIndicator.setViewPager(mPager);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        onBackPressed();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }
}
