/*
 * Holds one slider page whose root view is itself an ImageView. The bind overloads hand the image
 * source to the shared loading service returned by Slider, with a drawable to show if loading
 * fails.
 */
package com.qa.kahramaa.kahramaa.AdvertisementBanner.viewholder;

import android.support.annotation.DrawableRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.qa.kahramaa.kahramaa.AdvertisementBanner.Slider;
import com.qa.kahramaa.kahramaa.R;

public class ImageSlideViewHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;

    public ImageSlideViewHolder(View itemView) {
        super(itemView);
        // The inflated item view must itself be an ImageView, or this cast throws
        // ClassCastException.
        imageView = (ImageView) itemView;
    }

    public void bindImageSlide(String imageUrl) {
        // A null URL skips loading, so a recycled view keeps the image it last showed.
        if (imageUrl != null) {
            Slider.getImageLoadingService().loadImage(imageUrl, R.drawable.bannerfaileden, imageView);
        }
    }

    public void bindImageSlide(@DrawableRes int imageRes) {
        Slider.getImageLoadingService().loadImage(imageRes, R.drawable.bannerfaileden, imageView);
    }

    /**
     * The caller supplies both the error drawable and the placeholder drawable; no null check is
     * made on the URL here.
     */
    public void bindImageSlide(String imageUrl, @DrawableRes int error, @DrawableRes int placeHolder) {
        Slider.getImageLoadingService().loadImage(imageUrl, error, placeHolder, imageView);
    }

}
