/*
 * Supplies a ViewPager with five fragment pages and their tab titles. The constructor resolves the
 * titles once from string resources, so they follow the locale in force when the adapter is
 * created. getItem, getPageTitle and getCount must all agree on the same five positions.
 */
package com.galrevia.duniabola.adapters;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.galrevia.duniabola.R;
import com.galrevia.duniabola.fragments.NewsFragment;
import com.galrevia.duniabola.fragments.RankCLFragment;
import com.galrevia.duniabola.fragments.ScheduleCLFragment;
import com.galrevia.duniabola.fragments.SettingsFragment;
import com.galrevia.duniabola.fragments.TopScoreFragment;

/**
 * Five-tab variant of the main pager for cup leagues. It uses RankCLFragment and the round-by-round
 * ScheduleCLFragment, and has no promotion tab, so news and settings move to indexes 3 and 4.
 */
public class TabsMainCLAdapter extends FragmentStatePagerAdapter {
    /**
     * Index i holds the title shown for the page getItem builds at position i.
     */
    private String[] titles = new String[5];

    public TabsMainCLAdapter(FragmentManager fm, Activity activity) {
        super(fm);

        titles[0] = activity.getResources().getString(R.string.text_rank);
        titles[1] = activity.getResources().getString(R.string.text_schedule);
        titles[2] = activity.getResources().getString(R.string.text_top_scorers);
        titles[3] = activity.getResources().getString(R.string.text_news);
        titles[4] = activity.getResources().getString(R.string.text_settings);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0: return new RankCLFragment();
            case 1: return new ScheduleCLFragment();
            case 2: return new TopScoreFragment();
            case 3: return new NewsFragment();
            case 4: return new SettingsFragment();

            default: throw new IllegalArgumentException("The item position should be less: 5");
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions outside 0–4 throw ArrayIndexOutOfBoundsException.
        return titles[position];
    }

    @Override
    public int getCount() {
        return 5;
    }
}
