/*
 * Feeds the image slider with one slide per advertisement in the supplied list. Each slide is
 * bound through the view holder's URL overload with one fixed URL, so the list decides only how
 * many slides appear and not what they show.
 */
package com.qa.kahramaa.kahramaa.AdvertisementBanner.adapters;

import android.content.Context;
import android.view.LayoutInflater;

import com.qa.kahramaa.kahramaa.AdvertisementBanner.viewholder.ImageSlideViewHolder;
import com.qa.kahramaa.kahramaa.Home.beans.AdvertisementListWebResponse;

import java.util.ArrayList;

public class BannerAdapter extends SliderAdapter{

    private Context context ;
    private LayoutInflater inflater;
    ArrayList<AdvertisementListWebResponse.Advertisement> addList;



    public BannerAdapter(Context context, ArrayList<AdvertisementListWebResponse.Advertisement>addList ) {
        this.context = context ;
        this.addList = addList;
    }



    @Override
    public int getItemCount() {
        // The slide count follows the advertisement list size, so the list passed to the
        // constructor must be non-null.
        return addList.size();
    }

    @Override
    public void onBindImageSlide(int position, ImageSlideViewHolder viewHolder) {
        // The position is not used here, so every slide loads the same URL.
        viewHolder.bindImageSlide("http://banner-test.example/WcfService3/DownLoadDealsImage/1/1");
    }
}
