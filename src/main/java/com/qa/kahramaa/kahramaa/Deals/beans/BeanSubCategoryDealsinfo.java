/*
 * Gson-mapped holder for a single SubCategoryId value. The annotation fixes that exact JSON key,
 * whatever the Java field is called.
 */
package com.qa.kahramaa.kahramaa.Deals.beans;

import com.google.gson.annotations.SerializedName;

public class BeanSubCategoryDealsinfo {

    @SerializedName("SubCategoryId")
    private String SubCategoryId;

    public BeanSubCategoryDealsinfo(String subCategoryId) {
        SubCategoryId = subCategoryId;
    }


    public String getSubCategoryId() {
        return SubCategoryId;
    }

    public void setSubCategoryId(String subCategoryId) {
        SubCategoryId = subCategoryId;
    }
}
