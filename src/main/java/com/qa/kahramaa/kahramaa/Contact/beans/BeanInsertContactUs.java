/*
 * Carries a contact-us submission as a JSON request body: the constructor sets all thirteen fields
 * once, and because the class has no getters or setters, Gson reads them by reflection under each
 * @SerializedName key.
 */
package com.qa.kahramaa.kahramaa.Contact.beans;

import com.google.gson.annotations.SerializedName;

public class BeanInsertContactUs {




    @SerializedName("QID")
    private String QID;
    @SerializedName("FileName1")
    private String FileName1;
    @SerializedName("Photodata1")
    private String Photodata1;
    @SerializedName("Name")
    private String Name;
    @SerializedName("Mobile")
    private String Mobile;
    @SerializedName("ElecNumber")
    private String ElecNumber;
    @SerializedName("WaterNumber")
    private String WaterNumber;
    @SerializedName("Suggestion")
    private String Suggestion;
    @SerializedName("CustomerNumber")
    private String CustomerNumber;
    /**
     * Coordinates are kept as strings, so whatever text the caller formats is sent unchanged.
     */
    @SerializedName("Latitude")
    private String Latitude;
    @SerializedName("Longitude")
    private String Longitude;
    @SerializedName("SerialNumber")
    private String serialNumber;
    @SerializedName("ReferenceId")
    private String referenceId;

    /**
     * Every parameter is a String and binding is purely positional, so swapping two arguments such
     * as elec and water still compiles and sends each number under the other key.
     */
    public BeanInsertContactUs(String qid, String fileName1, String photo1, String name, String mobile,
                               String elec, String water, String suggestion, String
                                       customerNumber, String latitude, String longitude, String serialNumber, String referenceId) {


        QID = qid;
        FileName1 = fileName1;
        Photodata1 = photo1;
        Name = name;
        Mobile = mobile;
        ElecNumber = elec;
        WaterNumber = water;
        Suggestion = suggestion;
        CustomerNumber = customerNumber;
        Latitude = latitude;
        Longitude = longitude;
        // These two parameters share their field names, so this. is required here; the upper-case
        // fields above differ from their parameters only in case and need no qualifier.
        this.serialNumber=serialNumber;
        this.referenceId=referenceId;


    }



}
