/*
 * Shows the list of training programs and hands a tapped program to the presenter to load.
 * onAttach must store the host activity before onCreateView, which takes the injection component
 * from that activity. Only then are the presenter and layout manager injected, the views bound and
 * the presenter attached. The presenter replies through loadPrograms with the list, and through
 * showLoading and onProgramLoaded while a selected program loads. onProgramLoaded hides the
 * progress overlay and passes the result to the activity.
 */
package com.obtenex.suspension_trainer.ui.screens.main.home_selector;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.base.ObtenexFragment;
import com.obtenex.suspension_trainer.data.model.TrainingProgram;
import com.obtenex.suspension_trainer.ui.screens.main.MainScreenActivity;
import com.obtenex.suspension_trainer.ui.screens.main.MainScreenComponent;
import com.obtenex.suspension_trainer.utils.ImageUtils;

import java.util.List;

import javax.inject.Inject;

public class HomeSelectorFragment extends ObtenexFragment implements HomeSelectorContract.View, HomeSelectorAdapter.OnClickListener {

    @Inject HomeSelectorPresenter mPresenter;
    @Inject LinearLayoutManager mManager;


    @BindView(R.id.home_selector_recycler) RecyclerView mHomeSelectorRecycler;
    /**
     * The spinner is optional, so it stays null when the layout has no view with this id.
     */
    @Nullable @BindView(R.id.spinner) SimpleDraweeView mSpinner;
    @BindView(R.id.home_selector_progress) FrameLayout mProgress;

    private MainScreenActivity mActivity;

    /**
     * Arguments start as an empty bundle; the fragment reads no arguments itself.
     */
    public static HomeSelectorFragment newInstance() {
        HomeSelectorFragment fragment = new HomeSelectorFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_selector, container, false);

        MainScreenComponent component = getComponent();
        // With no component, because the host is not a MainScreenActivity, nothing is injected or
        // bound and the presenter stays unattached.
        if (component != null) {
            component.inject(this);
            setUnbinder(ButterKnife.bind(this, rootView));
            mPresenter.attachView(this);
        }

        return rootView;
    }

    @Override
    protected void initializeUi(View v) {
        // Asks the presenter for the program list, which arrives back through loadPrograms.
        mPresenter.getPrograms();
        if (mSpinner != null) {
            // Plays the local loading_spinner drawable as an animated GIF through a controller
            // built from its resource URI.
            mSpinner.setController(ImageUtils.getGifController(ImageUtils.getLocalResourceUri(R.drawable.loading_spinner).toString()));
        }
    }

    public MainScreenComponent getComponent() {
        return mActivity != null ? mActivity.getMainScreenComponent() : null;
    }

    @Override
    public void loadPrograms(List<TrainingProgram> trainingPrograms, List<Integer> categoryChanges) {
        // Each call builds a new adapter and swaps it in, so the list always shows the latest
        // program list.
        mHomeSelectorRecycler.setLayoutManager(mManager);
        mHomeSelectorRecycler.setAdapter(new HomeSelectorAdapter(trainingPrograms, categoryChanges,this));
    }

    @Override
    public void onClick(TrainingProgram trainingProgram) {
        // Only the program id goes to the presenter, which loads the program's data by that id.
        mPresenter.loadProgram(trainingProgram.getId());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching in onDestroy stops the presenter from calling back into this fragment.
        mPresenter.detachView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host of any other type leaves mActivity null, so getComponent returns null and the
        // result calls to the activity are skipped.
        if (context instanceof MainScreenActivity)
            mActivity = (MainScreenActivity)context;
    }

    @Override
    public void showLoading() {
        // Checked for null because view fields are only set when binding ran in onCreateView.
        if (mProgress != null)
            mProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProgramLoaded(boolean loaded) {
        // The progress overlay is hidden whether loading succeeded or failed.
        if (mProgress != null)
            mProgress.setVisibility(View.GONE);

        if (mActivity != null)
            mActivity.selectProgram(loaded);
    }
}
