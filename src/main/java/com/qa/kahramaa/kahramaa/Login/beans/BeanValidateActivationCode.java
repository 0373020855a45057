package com.qa.kahramaa.kahramaa.Login.beans;

import com.google.gson.annotations.SerializedName;

/**
 * The type Bean validate activation code.
 */
public class BeanValidateActivationCode {

    /**
     * The key is "UserID", not "UserName" as in the other login requests.
     */
    @SerializedName("UserID")
    private String UserID;
    @SerializedName("ActivationCode")
    private String ActivationCode;
    @SerializedName("SerialNumber")
    private String serialNumber;

    /**
     * Instantiates a new Bean validate activation code.
     *
     * @param UserID         the user id
     * @param ActivationCode the activation code
     * @param SerialNumber   the serial number
     */
    public BeanValidateActivationCode(String UserID, String ActivationCode,String SerialNumber) {
        // Argument order must match user id, code, serial number.
        this.UserID = UserID;
        this.ActivationCode = ActivationCode;
        this.serialNumber = SerialNumber;

    }
}
