/*
 * Feeds a ViewPager the list of fragments given to setData; getItem and getCount read that list,
 * so a page position is simply a list index.
 */
package com.evtetia.zyb.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of fixed fragments, in the order of the list given to setData.
 */
public class CustomFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();

    public CustomFragmentPagerAdapter(FragmentManager fm) {
        // Only the visible page reaches the resumed state; the other pages stay at most started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    /**
     * Keeps the caller's list itself, not a copy, and must not be given null, since getCount reads
     * its size.
     */
    public void setData(List<Fragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
