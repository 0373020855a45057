/*
 * Holds a single customer number that Gson maps to the CustomerNumber key.
 */
package com.qa.kahramaa.kahramaa.OutstandingBills.beans;

import com.google.gson.annotations.SerializedName;

public class BeanFeesAndFines {

    @SerializedName("CustomerNumber")
    private String CustomerNumber;


    public BeanFeesAndFines(String customerNumber) {
        CustomerNumber = customerNumber;
    }
}
