/*
 * Request body that stores one customer number and sends it under the JSON key ParentNumber, not
 * CustomerNumber.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.beans;

import com.google.gson.annotations.SerializedName;

public class BeanNLoginPValidation {

    @SerializedName("ParentNumber")
    private String ParentNumber;

    public BeanNLoginPValidation(String customerNumber) {

        this.ParentNumber = customerNumber;
    }
}
