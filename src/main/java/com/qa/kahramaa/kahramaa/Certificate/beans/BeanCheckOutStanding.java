/*
 * Request body holding a customer number and a service type. There are no getters, so the values
 * are read only by Gson through reflection when the object is serialized.
 */
package com.qa.kahramaa.kahramaa.Certificate.beans;

import com.google.gson.annotations.SerializedName;

public class BeanCheckOutStanding {

    @SerializedName("CustomerNumber")
    private String customerNumber;
    @SerializedName("ServiceType")
    private String serviceType;


    public BeanCheckOutStanding(String customerNumber, String serviceType) {
        this.customerNumber = customerNumber;
        this.serviceType = serviceType;
    }
}
