/*
 * Pager adapter with exactly one page, a new DashboardFragment at position 0. Any other position
 * throws, and the page title is always empty.
 */
package com.galrevia.duniabola.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.galrevia.duniabola.fragments.DashboardFragment;

public class DashboardMainAdapter extends FragmentStatePagerAdapter{
    public DashboardMainAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position){
            case 0:
                // FragmentStatePagerAdapter calls getItem only when it has no fragment for the
                // page, so returning a new instance is expected.
                return new DashboardFragment();
            default: throw new IllegalArgumentException("The item position should be less: "+getCount());
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

}
