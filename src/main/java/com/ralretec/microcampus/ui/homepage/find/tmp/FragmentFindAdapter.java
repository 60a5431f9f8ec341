package com.ralretec.microcampus.ui.homepage.find.tmp;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the find tab (news, hot, labels): one fragment a page, in the order FragmentFind
 * builds them.
 */
public class FragmentFindAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public FragmentFindAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
