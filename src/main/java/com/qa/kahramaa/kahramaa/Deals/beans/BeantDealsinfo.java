/*
 * Gson-mapped holder with one MainCategoryId key, the same shape as BeanDealsinfo: the constructor
 * sets the id and the accessors read or replace it.
 */
package com.qa.kahramaa.kahramaa.Deals.beans;

import com.google.gson.annotations.SerializedName;

public class BeantDealsinfo {

    @SerializedName("MainCategoryId")
    private String MainCategoryId;

    public BeantDealsinfo(String mainCategoryId) {
        MainCategoryId = mainCategoryId;
    }

    public String getMainCategoryId() {
        return MainCategoryId;
    }

    public void setMainCategoryId(String mainCategoryId) {
        MainCategoryId = mainCategoryId;
    }
}
