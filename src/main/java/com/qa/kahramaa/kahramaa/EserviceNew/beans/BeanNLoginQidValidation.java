/*
 * Request body pairing a QID with a customer number, which is sent under the key ParentNumber; the
 * constructor takes the QID first.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.beans;

import com.google.gson.annotations.SerializedName;

public class BeanNLoginQidValidation {

    @SerializedName("QID")
    private String QID;
    @SerializedName("ParentNumber")
    private String ParentNumber;

    public BeanNLoginQidValidation(String QID, String customerNumber) {
        this.QID = QID;
        this.ParentNumber = customerNumber;
    }
}
