package com.qa.kahramaa.kahramaa.Home.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of GET /GetAdvertismentList/{lang}: the banners shown in the home news pager.
 */
public class AdvertisementListWebResponse {

    @SerializedName("Data")
    @Expose
    private ArrayList<Advertisement> data;

    public ArrayList<Advertisement> getData() {
        return data;
    }

    /**
     * One banner: its title and the address of its image.
     */
    public static class Advertisement {
        @SerializedName("Title")
        @Expose
        private String title;
        @SerializedName("ImageUrl")
        @Expose
        private String imageUrl;

        public String getTitle() {
            return title;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
