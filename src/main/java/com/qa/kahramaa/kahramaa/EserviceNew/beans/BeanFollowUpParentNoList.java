/*
 * Wraps a single customer number, set by the constructor and written by Gson under the
 * CustomerNumber key; it is Serializable and has no accessors.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BeanFollowUpParentNoList implements Serializable {

    @SerializedName("CustomerNumber")
    private String CustomerNumber;

    public  BeanFollowUpParentNoList(String CustomerNumber) {
        this.CustomerNumber =CustomerNumber;
    }
}
