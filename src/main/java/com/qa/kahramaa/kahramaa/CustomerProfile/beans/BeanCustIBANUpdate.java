/*
 * Carries a customer number and an IBAN for Gson serialization. Both are set once by the
 * constructor, with no getters or setters.
 */
package com.qa.kahramaa.kahramaa.CustomerProfile.beans;

import com.google.gson.annotations.SerializedName;

public class BeanCustIBANUpdate {

    @SerializedName("CustomerNumber")
    private String CustomerNumber;
    @SerializedName("IBAN")
    private String IBAN;

    public BeanCustIBANUpdate(String customerNumber, String IBAN) {
        CustomerNumber = customerNumber;
        this.IBAN = IBAN;
    }
}
