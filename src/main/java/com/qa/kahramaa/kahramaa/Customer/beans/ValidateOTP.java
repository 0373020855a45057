/*
 * Pairs a customer number with an OTP string, and Gson writes them under the keys CustomerNumber
 * and OTP.
 */
package com.qa.kahramaa.kahramaa.Customer.beans;

import com.google.gson.annotations.SerializedName;

public class ValidateOTP {
    @SerializedName("CustomerNumber")
    public String CustomerNumber;
    @SerializedName("OTP")
    public String OTP;

    public ValidateOTP(String customerNumber, String otp) {
        CustomerNumber = customerNumber;
        OTP = otp;
    }
}
