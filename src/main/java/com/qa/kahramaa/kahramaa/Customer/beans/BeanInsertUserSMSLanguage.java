/*
 * Packs a user id, user type, SMS language and serial number for Gson under the keys UserId,
 * UserType, SMSLang and SerialNumber; with no setters or getters, the constructor is the only way
 * to set these values.
 */
package com.qa.kahramaa.kahramaa.Customer.beans;

import com.google.gson.annotations.SerializedName;

public class BeanInsertUserSMSLanguage {
    @SerializedName("UserId")
    private String UserId;

    @SerializedName("UserType")
    private String UserType;


    @SerializedName("SMSLang")
    private String SMSLang;


    @SerializedName("SerialNumber")
    private String serialNumber;

    public BeanInsertUserSMSLanguage(String userId, String userType, String SMSLang, String serialNumber) {
       UserId = userId;
        UserType = userType;

        this.SMSLang = SMSLang;
        this.serialNumber = serialNumber;
    }
}
