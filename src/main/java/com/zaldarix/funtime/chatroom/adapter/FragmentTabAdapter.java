/*
 * Supplies a fragment pager from a list held by reference: the page count is the list size, and
 * each position returns the fragment at the same index.
 */
package com.zaldarix.funtime.chatroom.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentTabAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments; // 一个tab页面对应一个Fragment

    public FragmentTabAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside the list makes List.get throw.
        return fragments.get(position);
    }
}
