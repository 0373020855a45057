/*
 * Builds a customer-update body from a QID, a new mobile number, email and PO box, a communication
 * language and a serial number, and Gson serializes it.
 */
package com.qa.kahramaa.kahramaa.CustomerProfile.beans;

import com.google.gson.annotations.SerializedName;

public class BeanUpdateCustomer {

    @SerializedName("QID")
    private String QID;
    @SerializedName("NewMobile")
    private String NewMobile;
    @SerializedName("NewEmail")
    private String NewEmail;
    @SerializedName("NewPOBox")
    private String NewPOBox;
    @SerializedName("CommLanguage")
    private String CommLanguage;
    @SerializedName("SerialNumber")
    private String serialNumber;

    /**
     * The constructor does no validation, so null arguments stay null, and a default Gson omits
     * those keys from its output.
     */
    public BeanUpdateCustomer(String QID, String newMobile, String newEmail, String newPOBox, String commLanguage, String serialNumber) {
        this.QID = QID;
        NewMobile = newMobile;
        NewEmail = newEmail;
        NewPOBox = newPOBox;
        CommLanguage = commLanguage;
        this.serialNumber = serialNumber;
    }
}
