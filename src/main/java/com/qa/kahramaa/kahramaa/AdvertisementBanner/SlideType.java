package com.qa.kahramaa.kahramaa.AdvertisementBanner;

/**
 * Kinds of slide a banner can show; the slider adapters only make image slides.
 */
public enum SlideType {
    IMAGE
}
