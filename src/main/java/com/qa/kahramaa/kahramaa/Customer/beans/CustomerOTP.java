/*
 * Pairs a customer number with a mobile number, and Gson writes them under the JSON keys
 * CustomerNumber and MobileNumber.
 */
package com.qa.kahramaa.kahramaa.Customer.beans;

import com.google.gson.annotations.SerializedName;

public class CustomerOTP {
    @SerializedName("CustomerNumber")
    public String CustomerNumber;
    @SerializedName("MobileNumber")
    public String MobileNumber;

    public CustomerOTP(String customerNumber, String mobileNumber) {
        CustomerNumber = customerNumber;
        MobileNumber = mobileNumber;
    }

}
