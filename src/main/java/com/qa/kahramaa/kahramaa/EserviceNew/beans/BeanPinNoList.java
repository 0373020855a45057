/*
 * Request body with one customer number that Gson writes under the key CustomerNumber; it has no
 * getters.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BeanPinNoList implements Serializable{

    @SerializedName("CustomerNumber")
    private String CustomerNumber;

    public BeanPinNoList(String customerNumber) {

        this.CustomerNumber = customerNumber;
    }

}
