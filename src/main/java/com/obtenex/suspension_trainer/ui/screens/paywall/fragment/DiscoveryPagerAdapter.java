package com.obtenex.suspension_trainer.ui.screens.paywall.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.Pair;

import com.obtenex.suspension_trainer.ui.screens.paywall.fragment.register.RegisterFragment;
import com.obtenex.suspension_trainer.utils.SimpleFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * This class is a {@link SimpleFragmentPagerAdapter} containing logic to
 * show/hide fragments depending on the current paywall subscription
 * state/user registration state.
 */
public class DiscoveryPagerAdapter extends SimpleFragmentPagerAdapter {
  /**
   * Pages currently shown, always a subset of mFragmentsAndTitles; the base list stays intact so
   * pages can be restored later.
   */
  private ArrayList<Pair<Fragment, String>> mDiscoveryList;

  /**
   * @param fm The {@link FragmentManager} used by the fragments.
   * @param pairs The fragments and titles for this {@link SimpleFragmentPagerAdapter}
   */
  @SafeVarargs
  public DiscoveryPagerAdapter(FragmentManager fm, Pair<Fragment, String>... pairs) {
    super(fm, pairs);
    mDiscoveryList = new ArrayList<>();
    // Starts with every page visible; the presenter trims the list once subscription state is
    // known.
    mDiscoveryList.addAll(mFragmentsAndTitles);
  }

  @Override
  public Fragment getItem(int position) {
    // Reads from the visible list, so positions shift whenever a page is removed.
    return mDiscoveryList.get(position).first;
  }

  @Override
  public int getCount() {
    return mDiscoveryList.size();
  }

  /**
   * Removes every RegisterFragment page, not just the first, and refreshes the pager.
   */
  private void hideRegistration() {
    Iterator<Pair<Fragment, String>> iterator = mDiscoveryList.iterator();
    while (iterator.hasNext()) {
      Pair<Fragment, String> curr = iterator.next();
      if (curr.first instanceof RegisterFragment) {
        iterator.remove();
      }
    }

    notifyDataSetChanged();
  }

  /**
   * Appends the registration page only when absent, so repeated calls never duplicate it. It
   * assumes the base list holds the registration page at index 1.
   */
  void showRegistration() {
    boolean isRegistrationPresent = false;
    for (Pair<Fragment, String> curr : mDiscoveryList) {
      if (curr.first instanceof RegisterFragment) {
        isRegistrationPresent = true;
      }
    }

    if (!isRegistrationPresent) {
      mDiscoveryList.add(mFragmentsAndTitles.get(1));
      notifyDataSetChanged();
    }
  }

  /**
   * Rebuilds from the full base list, then drops registration, so the paywall view shows every
   * page except RegisterFragment.
   */
  void showPaywall() {
    mDiscoveryList.clear();
    mDiscoveryList.addAll(mFragmentsAndTitles);

    hideRegistration();
  }

  void hideAll() {
    hideRegistration();
  }

  /**
   * Needed because pages are added and removed in place; without POSITION_NONE the pager would
   * keep stale fragments at shifted positions.
   */
  @Override
  public int getItemPosition(Object object) {
    // This will notify the ViewPager that all fragments have been changed, so it will
    // forget about all of the existing ones in its list and ask the PagerAdapter to
    // populate the views for all the new pages.
    return POSITION_NONE;
  }
}
