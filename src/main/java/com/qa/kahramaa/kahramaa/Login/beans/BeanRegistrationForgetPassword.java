package com.qa.kahramaa.kahramaa.Login.beans;

import com.google.gson.annotations.SerializedName;

/**
 * The type Bean registration forget password.
 */
public class BeanRegistrationForgetPassword {

    /**
     * There are no getters. Gson reads the private fields directly when building the request.
     */
    @SerializedName("QID")
    private String QID;
    @SerializedName("Email")
    private String Email;
    @SerializedName("SMS")
    private String SMS;
    @SerializedName("Via")
    private String Via;
    @SerializedName("SerialNumber")
    private String serialNumber;

    /**
     * Instantiates a new Bean registration forget password.
     *
     * @param QID          the qid
     * @param Email        the email
     * @param SMS          the sms
     * @param Via          the via
     * @param SerialNumber the serial number
     */
    public BeanRegistrationForgetPassword(String QID, String Email, String SMS, String Via, String SerialNumber) {
        // All five arguments are Strings, so the call order QID, Email, SMS, Via, SerialNumber
        // must be kept by hand.
        this.QID = QID;
        this.Email = Email;
        this.SMS = SMS;
        this.Via = Via;
        this.serialNumber = SerialNumber;
    }
}
