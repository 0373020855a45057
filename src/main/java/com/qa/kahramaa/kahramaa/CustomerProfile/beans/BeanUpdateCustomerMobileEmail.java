/*
 * Carries a customer number, an email, a mobile number and a QID, and Gson serializes them under
 * matching keys.
 */
package com.qa.kahramaa.kahramaa.CustomerProfile.beans;

import com.google.gson.annotations.SerializedName;

public class BeanUpdateCustomerMobileEmail {

    @SerializedName("CustomerNumber")
    private String CustomerNumber;
    @SerializedName("Email")
    private String Email;
    @SerializedName("Mobile")
    private String Mobile;
    @SerializedName("QID")
    private String QID;

    /**
     * The argument order is customer number, email, mobile, QID. All four are Strings, so swapping
     * email and mobile still compiles.
     */
    public BeanUpdateCustomerMobileEmail(String customerNumber, String email, String mobile, String qid) {
        CustomerNumber = customerNumber;
        Email = email;
        Mobile = mobile;
        QID = qid;
    }
}
