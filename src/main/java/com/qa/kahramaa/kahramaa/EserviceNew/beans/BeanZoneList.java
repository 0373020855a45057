/*
 * Request body with one customer number that Gson writes under CustomerNumber; it has no
 * accessors.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BeanZoneList implements Serializable{

    @SerializedName("CustomerNumber")
    private String CustomerNumber;

    public BeanZoneList(String customerNumber) {

        this.CustomerNumber = customerNumber;
    }

}
