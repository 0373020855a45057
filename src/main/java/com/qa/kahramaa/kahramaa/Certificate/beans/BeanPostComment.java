/*
 * Request body carrying a QID, an electricity number, a comment, a request date and a serial
 * number, sent under the keys in the annotations. There are no getters; Gson reads the fields
 * directly.
 */
package com.qa.kahramaa.kahramaa.Certificate.beans;

import com.google.gson.annotations.SerializedName;

public class BeanPostComment {

    @SerializedName("QID")
    private String QID;
    @SerializedName("ElectricityNumber")
    private String ElectricityNumber;
    @SerializedName("Comment")
    private String Comment;
    @SerializedName("RequestDate")
    private String RequestDate;
    @SerializedName("SerialNumber")
    private String serialNumber;

    /**
     * The fourth parameter is the comment and the third is the request date, which differs from
     * the field order. The assignments go by name, so the JSON is right as long as callers pass
     * the date third.
     */
    public BeanPostComment(String qid, String electricityNumber, String requestDate, String comment, String serialNumber) {
        QID = qid;
        ElectricityNumber = electricityNumber;
        Comment = comment;
        RequestDate = requestDate;
        this.serialNumber = serialNumber;
    }
}
