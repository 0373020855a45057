package com.qa.kahramaa.kahramaa.ServiceCenters.beans;

import com.google.gson.annotations.SerializedName;

/**
 * The customer an appointment is booked for; the id is the customer's mobile number.
 */
public class CustomerInfo {
    @SerializedName("CustomerId")
    private String customerId;

    public CustomerInfo() {
    }

    public CustomerInfo(String customerId) {
        this.customerId = customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
}
