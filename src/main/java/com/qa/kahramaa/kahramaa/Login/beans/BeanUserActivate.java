package com.qa.kahramaa.kahramaa.Login.beans;

import com.google.gson.annotations.SerializedName;

/**
 * The type Bean user activate.
 */
public class BeanUserActivate {


    @SerializedName("UserName")
    private String UserName;

    @SerializedName("SerialNumber")
    private String serialNumber;

    /**
     * Instantiates a new Bean user activate.
     *
     * @param uSERNAME the user name
     * @param sERIALNUMBER the serial number
     */
    public BeanUserActivate(String uSERNAME,String sERIALNUMBER) {
        // The user name comes first, then the serial number. Both are Strings.
        this.UserName = uSERNAME;
        this.serialNumber = sERIALNUMBER;
    }

}
