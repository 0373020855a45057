/*
 * Request body whose six fields Gson writes under their @SerializedName keys. There are no
 * getters, so values enter only through the constructor, which takes the customer number first,
 * qid second and area last.
 */
package com.qa.kahramaa.kahramaa.PropertiesNew.beans;

import com.google.gson.annotations.SerializedName;

public class BeanProperties {

    @SerializedName("CustomerNumber")
    private String CustomerNumber;
    @SerializedName("QID")
    private String QID;
    @SerializedName("PageNo")
    private String PageNo;
    @SerializedName("Language")
    private String Language;
    @SerializedName("ParentNumber")
    private String ParentNumber;
    @SerializedName("Area")
    private String Area;

    public BeanProperties(String customerNumber, String qid, String pageNo, String language, String parentNumber, String area) {
        CustomerNumber = customerNumber;
        QID = qid;
        PageNo = pageNo;
        Language = language;
        ParentNumber = parentNumber;
        Area = area;

    }
}
