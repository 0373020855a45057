/*
 * Request body for a property description, written by Gson under the @SerializedName keys. The
 * four-argument constructor takes description before mobileSerialNo, so the order of arguments
 * differs from the order of the fields.
 */
package com.qa.kahramaa.kahramaa.PropertiesNew.beans;

import com.google.gson.annotations.SerializedName;

public class BeanPropertyDescription {

    @SerializedName("ParentNumber")
    private String ParentNumber;
    @SerializedName("CustomerNumber")
    private String CustomerNumber;
    @SerializedName("MobileSerialNo")
    private String MobileSerialNo;
    @SerializedName("Description")
    private String Description;

    public BeanPropertyDescription(String parentNumber, String customerNumber, String description, String mobileSerialNo) {

        ParentNumber = parentNumber;
        CustomerNumber = customerNumber;
        Description = description;
        MobileSerialNo = mobileSerialNo;

    }

    /**
     * This constructor never sets Description, so it stays null.
     */
    public BeanPropertyDescription(String parentNumber, String customerNumber, String mobileSerialNo) {

        ParentNumber = parentNumber;
        CustomerNumber = customerNumber;
        MobileSerialNo = mobileSerialNo;
    }
}
