/*
 * Abstract contract the slider uses to ask how many slides exist and to bind each one into an
 * image view holder; every slide is reported as an image.
 */
package com.qa.kahramaa.kahramaa.AdvertisementBanner.adapters;

import com.qa.kahramaa.kahramaa.AdvertisementBanner.SlideType;
import com.qa.kahramaa.kahramaa.AdvertisementBanner.viewholder.ImageSlideViewHolder;

public abstract class SliderAdapter {

    public abstract int getItemCount();

    /**
     * This is final and ignores the position, so subclasses cannot produce any slide type other
     * than IMAGE.
     */
    public final SlideType getSlideType(int position) {
        return SlideType.IMAGE;
    }

    public abstract void onBindImageSlide(int position, ImageSlideViewHolder viewHolder);



}
