/*
 * Callback that receives the position of a clicked slide.
 */
package com.qa.kahramaa.kahramaa.AdvertisementBanner.event;

public interface OnSlideClickListener {

    void onSlideClick(int position);
}
