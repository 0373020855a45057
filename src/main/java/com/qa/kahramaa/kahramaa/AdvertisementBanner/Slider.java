/*
 * One shared ImageLoadingService, built once when the class loads, sends every slide picture
 * through Glide. Each overload binds the request to the image view's context, sets the drawable
 * shown when loading fails and loads into the view. Only the third overload also sets a
 * placeholder, shown while loading. The private constructor allows no instances, so callers reach
 * the loader only through getImageLoadingService.
 */
package com.qa.kahramaa.kahramaa.AdvertisementBanner;

import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Holds the image loading service that the banner slides draw their pictures with.
 */
public final class Slider {

    /**
     * Loads a picture from an address or a drawable into a slide's image view.
     */
    public interface ImageLoadingService {
        void loadImage(String url, @DrawableRes int errorDrawable, ImageView imageView);

        void loadImage(@DrawableRes int resource, @DrawableRes int errorDrawable, ImageView imageView);

        void loadImage(String url, @DrawableRes int errorDrawable, @DrawableRes int placeHolder, ImageView imageView);
    }

    private static final ImageLoadingService imageLoadingService = new ImageLoadingService() {
        @Override
        public void loadImage(String url, int errorDrawable, ImageView imageView) {
            Glide.with(imageView.getContext()).load(url).error(errorDrawable).into(imageView);
        }

        @Override
        public void loadImage(int resource, int errorDrawable, ImageView imageView) {
            // This overload loads a drawable resource id instead of an address.
            Glide.with(imageView.getContext()).load(resource).error(errorDrawable).into(imageView);
        }

        @Override
        public void loadImage(String url, int errorDrawable, int placeHolder, ImageView imageView) {
            Glide.with(imageView.getContext()).load(url).error(errorDrawable).placeholder(placeHolder).into(imageView);
        }
    };

    private Slider() {
    }

    public static ImageLoadingService getImageLoadingService() {
        return imageLoadingService;
    }
}
