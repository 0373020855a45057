/*
 * Request body that Gson writes under the keys CustomerNumber and Language; with no getters, these
 * values are only read back through serialization.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BeanMultipleElectricityList implements Serializable {

    @SerializedName("CustomerNumber")
    private String CustomerNumber;
    @SerializedName("Language")
    private String Language;

    public BeanMultipleElectricityList(String customerNumber, String language) {
        CustomerNumber = customerNumber;
        Language = language;
    }
}
