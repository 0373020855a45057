/*
 * Carries a customer number, language and PIN, fixed at construction and bound by Gson's
 * @SerializedName to the keys CustomerNumber, Language and PIN; it has no accessors and is
 * Serializable.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BeanElectricityNumberByPin implements Serializable {

    @SerializedName("CustomerNumber")
    private String CustomerNumber;

    @SerializedName("Language")
    private String Language;

    @SerializedName("PIN")
    private String PIN;

    public BeanElectricityNumberByPin(String CustomerNumber, String Language, String PIN) {
        this.CustomerNumber = CustomerNumber;
        this.Language = Language;
        this.PIN = PIN;
    }
}
