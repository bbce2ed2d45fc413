/*
 * Gives a match detail screen two tabs, timeline and lineups, with titles resolved from string
 * resources when the adapter is created.
 */
package com.galrevia.duniabola.adapters;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.galrevia.duniabola.R;
import com.galrevia.duniabola.fragments.LineupsFragment;
import com.galrevia.duniabola.fragments.TimeLineFragment;

/**
 * FragmentPagerAdapter keeps created fragments in the FragmentManager, so getItem runs only when a
 * page has not been created yet.
 */
public class TabsMatchDetailAdapter extends FragmentPagerAdapter {

    private String[] titles = new String[2];

    public TabsMatchDetailAdapter(FragmentManager fm, Activity activity) {
        super(fm);

        titles[0] = activity.getResources().getString(R.string.text_timeline);
        titles[1] = activity.getResources().getString(R.string.text_lineups);

    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0: return new TimeLineFragment();
            case 1: return new LineupsFragment();

            default: throw new IllegalArgumentException("The item position should be less: 2");
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Valid positions are 0 and 1 only.
        return titles[position];
    }

    @Override
    public int getCount() {
        return 2;
    }

}
