/*
 * Pager adapter with one page, which holds a new AgentsFragment and has an empty title.
 */
package com.galrevia.duniabola.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.galrevia.duniabola.fragments.AgentsFragment;

public class MainAgentsAdapter extends FragmentStatePagerAdapter {

    public MainAgentsAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Fragment getItem(int position) {

        // Only position 0 exists; any other position throws IllegalArgumentException.
        if(position == 0)
            return new AgentsFragment();
        else
            throw new IllegalArgumentException("The item position should be less: " + 1);

    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }
}
