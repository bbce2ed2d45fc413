/*
 * Feeds a ViewPager with one PromotionFragment page, created when the pager asks for position 0.
 */
package com.galrevia.duniabola.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.galrevia.duniabola.fragments.PromotionFragment;

/**
 * Pager with a single page holding a PromotionFragment.
 */
public class PromotionMainAdapter extends FragmentStatePagerAdapter {

    public PromotionMainAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Fragment getItem(int position) {
        // With getCount at 1, only position 0 is requested; any other position throws
        // IllegalArgumentException.
        if (position == 0)
            return new PromotionFragment();
        else
            throw new IllegalArgumentException("The item position should be less: " + 1);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The tab strip is hidden for this pager, so the single page needs no title.
        return "";
    }
}
