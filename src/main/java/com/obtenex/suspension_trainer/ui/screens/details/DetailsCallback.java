package com.obtenex.suspension_trainer.ui.screens.details;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.viewpagerindicator.CirclePageIndicator;

/**
 * What the DetailsAdapter's rows report to their screen: a locked row tapped, a video asked for,
 * and the info drawer of a row opened, closed or re-bound.
 */
public interface DetailsCallback {

    void onNotSubscribed();

    void onPlayVideo(String youTubeId, String videoUrl);

    void onCollapse(View slidingSection, int arrowPosition);

    void onExpand(View slidingSection, int arrowPosition, ViewPager pager, CirclePageIndicator indicator);

    void onUpdateAdapter(int exGroupPosition, ViewPager pager, CirclePageIndicator indicator);
}
