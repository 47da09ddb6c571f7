/*
 * Backs a fragment pager with a list of fragment and title pairs, whose order is the page order.
 * Pages can be appended or removed at any index, and switchHome replaces the first page with
 * either a HomeFragment or a HomeSelectorFragment. getItemPosition reports the replaced home page
 * as gone, so the pager drops it and shows the new one.
 */
package com.obtenex.suspension_trainer.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.Pair;

import com.obtenex.suspension_trainer.ui.screens.main.home.HomeFragment;
import com.obtenex.suspension_trainer.ui.screens.main.home_selector.HomeSelectorFragment;
import com.obtenex.suspension_trainer.ui.screens.settings.fragment.SettingsFragment;

import java.util.ArrayList;
import java.util.Collections;

public class SimpleFragmentPagerAdapter extends FragmentStatePagerAdapter {

    protected ArrayList<Pair<Fragment, String>> mFragmentsAndTitles = new ArrayList<>();

    /**
     * Null until switchHome first runs; until then getItemPosition returns POSITION_UNCHANGED for
     * every page.
     */
    private Fragment mHomeFragment;
    private FragmentManager mFragmentManager;

    @SafeVarargs
    public SimpleFragmentPagerAdapter(FragmentManager fm, Pair<Fragment, String>... fragmentsAndTitles) {
        super(fm);
        mFragmentManager = fm;
        Collections.addAll(mFragmentsAndTitles, fragmentsAndTitles);
    }

    public void addFragment(Fragment fragment, String title) {
        mFragmentsAndTitles.add(new Pair<>(fragment, title));
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentsAndTitles.get(position).first;
    }

    @Override
    public int getCount() {
        return mFragmentsAndTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentsAndTitles.get(position).second;
    }

    @Override
    public int getItemPosition(Object object) {
        // After switchHome(true), an old HomeSelectorFragment gets POSITION_NONE and is removed,
        // while the new HomeFragment and all other pages stay unchanged.
        return (object instanceof HomeSelectorFragment && mHomeFragment instanceof HomeFragment) ||
                (object instanceof HomeFragment && mHomeFragment instanceof HomeSelectorFragment) ?
                POSITION_NONE : POSITION_UNCHANGED;
    }

    public void removeFragment(int position) {
        mFragmentsAndTitles.remove(position);
        notifyDataSetChanged();
    }


    public void setSampleAudioListener(SettingsFragment.SampleAudioListener listener) {
        // Only the first SettingsFragment in the list gets the listener.
        for (Pair<Fragment, String> fragmentStringPair : mFragmentsAndTitles) {
            if (fragmentStringPair.first instanceof SettingsFragment) {
                ((SettingsFragment)fragmentStringPair.first).setSampleAudioListener(listener);
                break;
            }
        }
    }

    public void switchHome(boolean home) {
        // Removes index 0 whatever it holds, so at least one page must already exist, or remove
        // throws IndexOutOfBoundsException.
        removeFragment(0);
        mHomeFragment = home ? HomeFragment.newInstance() : HomeSelectorFragment.newInstance();
        mFragmentsAndTitles.add(0, new Pair<>(mHomeFragment, "Workouts"));
        notifyDataSetChanged();
    }
}
