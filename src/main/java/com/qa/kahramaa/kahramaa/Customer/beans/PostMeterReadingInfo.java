/*
 * Packs a parent number and a QID for Gson to serialize. The private fields are set only by the
 * constructor and have no getters.
 */
package com.qa.kahramaa.kahramaa.Customer.beans;

import com.google.gson.annotations.SerializedName;

public class PostMeterReadingInfo {
    @SerializedName("ParentNumber")
    private String ParentNumber;
    @SerializedName("QID")
    private String QID;

    public PostMeterReadingInfo(String parentNumber, String qid) {
        ParentNumber = parentNumber;
        QID = qid;
    }
}
