/*
 * Hands a view pager the tutorial fragments it was given, with position i showing item i of the
 * list.
 */
package com.qa.kahramaa.kahramaa.InitialTutorial.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager over a fixed list of tutorial page fragments, in list order.
 */
public class MyPageAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    /**
     * The list is kept as passed, with no copy taken; FragmentPagerAdapter keeps pages it has
     * created in the fragment manager, so the same fragment instances are reused.
     */
    public MyPageAdapter(FragmentManager fm, List<Fragment> fragments) {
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
