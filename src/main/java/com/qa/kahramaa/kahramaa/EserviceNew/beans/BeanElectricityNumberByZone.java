/*
 * Carries a customer number, language and zone, fixed at construction and bound by Gson's
 * @SerializedName to the keys CustomerNumber, Language and Zone; it has no accessors and is
 * Serializable.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BeanElectricityNumberByZone implements Serializable {

    @SerializedName("CustomerNumber")
     private String CustomerNumber;

    @SerializedName("Language")
    private String Language;

    @SerializedName("Zone")
    private String Zone;

    public BeanElectricityNumberByZone(String CustomerNumber, String Language, String Zone) {
        this.CustomerNumber = CustomerNumber;
        this.Language = Language;
        this.Zone = Zone;
    }
}
