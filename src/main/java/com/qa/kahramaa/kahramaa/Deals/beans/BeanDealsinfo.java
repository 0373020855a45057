/*
 * Gson request body with one MainCategoryId key; DealsFragment sends it with an empty id to fetch
 * the main deal categories.
 */
package com.qa.kahramaa.kahramaa.Deals.beans;

import com.google.gson.annotations.SerializedName;

public class BeanDealsinfo {

    @SerializedName("MainCategoryId")
    private String MainCategoryId;

    public BeanDealsinfo(String mainCategoryId) {
        MainCategoryId = mainCategoryId;
    }

    public String getMainCategoryId() {
        return MainCategoryId;
    }

    public void setMainCategoryId(String mainCategoryId) {
        MainCategoryId = mainCategoryId;
    }
}
