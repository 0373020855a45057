/*
 * Feeds the home banner pager with placeholder newsletter items when no advertisement is
 * available, building each page with NewsLetterListAdapter's page fragment so both pagers render
 * alike.
 */
package com.qa.kahramaa.kahramaa.Home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.qa.kahramaa.kahramaa.Home.beans.BeanNewsletter;

import java.util.ArrayList;

/**
 * Pager shown in place of the banners when no advertisement arrives: one page per placeholder
 * item.
 */
public class NewLetterFailureAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<BeanNewsletter> newsletters;

    public NewLetterFailureAdapter(FragmentManager fm, ArrayList<BeanNewsletter> newsletters) {
        super(fm);
        this.newsletters = newsletters;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager passes a position from 0 to getCount() - 1; only the image address and title
        // go to the page, and the date is not shown.
        BeanNewsletter newsletter = newsletters.get(position);
        return NewsLetterListAdapter.NewsPage.newInstance(newsletter.getImageUrl(), newsletter.getTitle());
    }

    @Override
    public int getCount() {
        // The count follows the list exactly as it was handed in, with no copy taken, so an empty
        // list gives a pager with no pages.
        return newsletters.size();
    }
}
