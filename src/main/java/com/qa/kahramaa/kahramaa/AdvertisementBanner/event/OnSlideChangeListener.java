/*
 * Callback that receives the slide position when the slider reports a change.
 */
package com.qa.kahramaa.kahramaa.AdvertisementBanner.event;

public interface OnSlideChangeListener {

    void onSlideChange(int position);
}
