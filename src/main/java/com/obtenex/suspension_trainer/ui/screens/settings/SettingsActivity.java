/*
 * Hosts the settings screen. On creation it builds a settings component from the application's
 * shared component and a module bound to this activity, then injects its presenter. It sets up a
 * toolbar whose back arrow, like the resume button, returns through onBackPressed. initializeUi
 * styles the toolbar title and places a SettingsFragment in the content area; the fragment can
 * reach the same component through getSettingsComponent.
 */
package com.obtenex.suspension_trainer.ui.screens.settings;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.WorkoutApplication;
import com.obtenex.suspension_trainer.ui.screens.settings.fragment.AbstractSettingsActivity;
import com.obtenex.suspension_trainer.ui.screens.settings.fragment.SettingsFragment;

import javax.inject.Inject;

public class SettingsActivity extends AbstractSettingsActivity implements SettingsContract.View {

  private static final String FONT_CONDENSED = "fonts/futura-condensed-medium.otf";

  @Inject
  SettingsContract.Presenter mSettingsPresenter;

  @BindView(R.id.tool_bar)
  Toolbar mToolbar;

  @BindView(R.id.toolbar_title)
  TextView mTitle;

  private SettingsComponent mComponent;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The layout is set before super.onCreate, so the content view already exists when the parent
    // class's onCreate runs.
    setContentView(R.layout.activity_settings);
    super.onCreate(savedInstanceState);

    // The module receives this activity and the parent component supplies the DataManager; the
    // Builder throws if either is missing.
    mComponent = DaggerSettingsComponent.builder()
        .workoutAppComponent(((WorkoutApplication) getApplicationContext()).getWorkoutAppComponent())
        .settingsModule(new SettingsModule(this))
        .build();
    mComponent.inject(this);

    setListeners();
  }

  @Override
  public SettingsComponent getSettingsComponent() {
    return mComponent;
  }

  @Override
  protected void initializeUi() {
    setSupportActionBar(mToolbar);

    if (getSupportActionBar() != null) {
      //sets back arrow on toolbar
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setHomeAsUpIndicator(R.drawable.chevron_left);
      getSupportActionBar().setTitle("");
      mTitle.setText(R.string.settings_toolbar_title);
      mTitle.setAllCaps(true);
      // The font is loaded from the app's assets on each call, and a missing file makes
      // createFromAsset throw.
      Typeface typeface = Typeface.createFromAsset(getAssets(), FONT_CONDENSED);
      mTitle.setTypeface(typeface);
      mToolbar.setNavigationIcon(R.drawable.toolbar_arrow_white);
      // A toolbar keeps only one navigation listener, so whichever of this call and setListeners
      // runs later decides what the back arrow does.
      mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
      });
    }

    getSupportFragmentManager().beginTransaction()
        .replace(R.id.activity_base_content, SettingsFragment.newInstance(true, true))
        .commit();
  }

  private void setListeners() {
    mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });
  }

  @OnClick(R.id.settings_resume)
  void onResumeClicked(){
    onBackPressed();
  }

}
