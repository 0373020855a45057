/*
 * Gson-mapped holder pairing a SubCategoryId with a MiniSubCategoryId. The annotations fix both
 * JSON keys, so renaming the fields leaves the wire format unchanged.
 */
package com.qa.kahramaa.kahramaa.Deals.beans;

import com.google.gson.annotations.SerializedName;

public class BeanSubCategoryDetailDealsinfo {

    @SerializedName("SubCategoryId")
    private String SubCategoryId;

    @SerializedName("MiniSubCategoryId")
    private String MiniSubCategoryId;

    /**
     * Both ids are stored as given, with no check. A default Gson leaves a null id out of the JSON
     * and sends an empty one as an empty string.
     */
    public BeanSubCategoryDetailDealsinfo(String subCategoryId, String miniSubCategoryId) {
        SubCategoryId = subCategoryId;
        MiniSubCategoryId = miniSubCategoryId;
    }

    public String getSubCategoryId() {
        return SubCategoryId;
    }

    public void setSubCategoryId(String subCategoryId) {
        SubCategoryId = subCategoryId;
    }

    public String getMiniSubCategoryId() {
        return MiniSubCategoryId;
    }

    public void setMiniSubCategoryId(String miniSubCategoryId) {
        MiniSubCategoryId = miniSubCategoryId;
    }
}
