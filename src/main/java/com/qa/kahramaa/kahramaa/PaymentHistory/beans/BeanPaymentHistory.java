/*
 * Request body carrying a single customer number, which Gson writes under the JSON key
 * CustomerNumber.
 */
package com.qa.kahramaa.kahramaa.PaymentHistory.beans;

import com.google.gson.annotations.SerializedName;

public class BeanPaymentHistory {

    @SerializedName("CustomerNumber")
    private String CustomerNumber;

    public BeanPaymentHistory(String customerNumber) {
        this.CustomerNumber = customerNumber;
    }
}
