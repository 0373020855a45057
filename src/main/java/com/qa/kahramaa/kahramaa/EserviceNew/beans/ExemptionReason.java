/*
 * Pairs a customer number with a QID. Gson writes them under the keys "CustomerNumber" and "QID"
 * and, with default settings, drops any null value.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.beans;

import com.google.gson.annotations.SerializedName;

public class ExemptionReason {
    @SerializedName("CustomerNumber")
    public String CustomerNumber;

    @SerializedName("QID")
    public String QID;

    public ExemptionReason(String customerNumber, String QID) {
        this.CustomerNumber = customerNumber;
        this.QID = QID;
    }
}
