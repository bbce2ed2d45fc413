/*
 * Feeds the main ViewPager six tabs: rank, schedule, top scorers, promotion, news and settings.
 * The constructor resolves each title once from string resources. The title array and getItem's
 * switch use the same index order, and getCount fixes the page count at 6.
 */
package com.galrevia.duniabola.adapters;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.galrevia.duniabola.R;
import com.galrevia.duniabola.fragments.NewsFragment;
import com.galrevia.duniabola.fragments.PromotionFragment;
import com.galrevia.duniabola.fragments.RankFragment;
import com.galrevia.duniabola.fragments.ScheduleFragment;
import com.galrevia.duniabola.fragments.SettingsFragment;
import com.galrevia.duniabola.fragments.TopScoreFragment;

public class TabsMainAdapter extends FragmentStatePagerAdapter {
    private Activity activity;
    /**
     * Index i holds the title of the page getItem builds for position i.
     */
    private String[] titles = new String[6];

    public TabsMainAdapter(FragmentManager fm, Activity activity) {
        super(fm);
        this.activity = activity;

        titles[0] = activity.getResources().getString(R.string.text_rank);
        titles[1] = activity.getResources().getString(R.string.text_schedule);
        titles[2] = activity.getResources().getString(R.string.text_top_scorers);
        titles[3] = activity.getResources().getString(R.string.text_promotion);
        titles[4] = activity.getResources().getString(R.string.text_news);
        titles[5] = activity.getResources().getString(R.string.text_settings);
    }

    /**
     * FragmentStatePagerAdapter calls this whenever it needs a page it does not hold, so each call
     * creates a fresh fragment.
     */
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0: return new RankFragment();
            case 1: return new ScheduleFragment();
            case 2: return new TopScoreFragment();
            case 3: return new PromotionFragment();
            case 4: return new NewsFragment();
            case 5: return new SettingsFragment();

            default: throw new IllegalArgumentException("The item position should be less: 6");
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position outside 0–5 throws ArrayIndexOutOfBoundsException.
        return titles[position];
    }

    @Override
    public int getCount() {
        return 6;
    }
}
