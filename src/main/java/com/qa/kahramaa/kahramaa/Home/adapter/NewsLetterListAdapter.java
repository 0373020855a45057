/*
 * Supplies the home banner pager with one NewsPage fragment per advertisement. Each page gets its
 * image address and title through fragment arguments and loads the image itself with Glide when
 * its view is created. FragmentStatePagerAdapter may destroy and recreate pages as the user
 * swipes, so the data lives in the arguments bundle rather than in fields.
 */
package com.qa.kahramaa.kahramaa.Home.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.qa.kahramaa.kahramaa.Home.beans.AdvertisementListWebResponse;
import com.qa.kahramaa.kahramaa.R;

import java.util.ArrayList;

/**
 * Pager of the home news banner: one page per advertisement, showing its image.
 */
public class NewsLetterListAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<AdvertisementListWebResponse.Advertisement> advertisements;

    public NewsLetterListAdapter(FragmentManager fm, ArrayList<AdvertisementListWebResponse.Advertisement> advertisements) {
        super(fm);
        this.advertisements = advertisements;
    }

    @Override
    public Fragment getItem(int position) {
        AdvertisementListWebResponse.Advertisement advertisement = advertisements.get(position);
        // The title is not drawn on the page; it becomes the image's content description for
        // accessibility services.
        return NewsPage.newInstance(advertisement.getImageUrl(), advertisement.getTitle());
    }

    @Override
    public int getCount() {
        return advertisements.size();
    }

    /**
     * One banner page: the image at the given address, or the failed-banner picture when it
     * cannot be loaded.
     */
    public static class NewsPage extends Fragment {
        /**
         * Argument keys; newInstance writes them and onCreateView reads them back, so both must
         * use the same constants.
         */
        private static final String IMAGE_URL = "imageUrl";
        private static final String TITLE = "title";

        static NewsPage newInstance(String imageUrl, String title) {
            NewsPage page = new NewsPage();
            Bundle args = new Bundle();
            args.putString(IMAGE_URL, imageUrl);
            args.putString(TITLE, title);
            // Arguments are restored when the system recreates the fragment, which constructor
            // parameters would not be; this is why pages are built through this factory.
            page.setArguments(args);
            return page;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ImageView image = new ImageView(inflater.getContext());
            // FIT_XY stretches the picture to fill the whole page, ignoring its aspect ratio.
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setContentDescription(getArguments().getString(TITLE));
            // Glide ties the request to this fragment's lifecycle, so a page that is destroyed
            // mid-load stops loading; a load that fails shows bannerfaileden instead.
            Glide.with(this).load(getArguments().getString(IMAGE_URL)).error(R.drawable.bannerfaileden).into(image);
            return image;
        }
    }
}
