/*
 * Backs a ViewPager with a single page holding a new StreamFragment, with an empty tab title.
 */
package com.galrevia.duniabola.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.galrevia.duniabola.fragments.StreamFragment;

public class StreamAdapter extends FragmentStatePagerAdapter {

    public StreamAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0: return new StreamFragment();

            // Only position 0 exists, so getCount must stay at 1.
            default: throw new IllegalArgumentException("The item position should be less: 1");
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

    @Override
    public int getCount() {
        return 1;
    }
}
