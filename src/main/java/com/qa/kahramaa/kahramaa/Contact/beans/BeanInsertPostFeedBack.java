/*
 * Holds a feedback or complaint submission for JSON serialization; the constructor fills all
 * fourteen fields and Gson reads them by reflection, since no accessors exist.
 */
package com.qa.kahramaa.kahramaa.Contact.beans;

import com.google.gson.annotations.SerializedName;

public class BeanInsertPostFeedBack {




    @SerializedName("CustomerNumber")

    private String CustomerNumber;


    @SerializedName("QID")

    private String QID;

    @SerializedName("Name")

    private String Name;

    @SerializedName("Email")

    private String Email;

    @SerializedName("Suggestion")

    private String Suggestion;

    @SerializedName("ReqType")

    private String ReqType;

    @SerializedName("ReqID")

    private String ReqID;

    @SerializedName("Mobile")

    private String Mobile;

    /**
     * Unlike the other keys this one is lower-case; the name is emitted exactly as written, so
     * "source" and "Source" would be different keys.
     */
    @SerializedName("source")

    private String source;

    @SerializedName("Photodata1")
    private String Photodata1;

    @SerializedName("FileName1")
    private String FileName1;

    @SerializedName("ComplaintCategory")
    private String ComplaintCategory;


    @SerializedName("ElecNumber")
    private String ElecNumber;

    @SerializedName("WaterNumber")
    private String WaterNumber;

    /**
     * Parameter order differs from BeanInsertContactUs, with CustomerNumber first and the file
     * fields near the end, so argument lists cannot be copied between the two constructors.
     */
    public BeanInsertPostFeedBack(String CustomerNumber, String QID, String Name, String Email, String Suggestion,
                                  String ReqType, String ReqID, String Mobile, String source,String Photodata1,String FileName1,String ComplaintCategory,String ElecNumber,String WaterNumber)
    {
        // Each parameter shadows its field, so the this. qualifier is required; without it the
        // parameter is assigned to itself and the field stays null.
        this.CustomerNumber=CustomerNumber;

        this.QID=QID;

        this.Name=Name;

        this.Email=Email;

        this.Suggestion=Suggestion;

        this.ReqType=ReqType;

        this.ReqID=ReqID;

        this.Mobile=Mobile;

        this.source=source;

        this.Photodata1=Photodata1;

        this.FileName1=FileName1;

        this.ComplaintCategory=ComplaintCategory;

        this.ElecNumber=ElecNumber;

        this.WaterNumber=WaterNumber;


    }




}
