package com.qa.kahramaa.kahramaa.Login.beans;

import com.google.gson.annotations.SerializedName;

/**
 * The type User Create.
 */
public class BeanUsersCreate {

    @SerializedName("QID")
    private String QID;

    @SerializedName("UserName")
    private String UserName;

    @SerializedName("Password")
    private String Password;


    @SerializedName("SerialNumber")
    private String serialNumber;


    /**
     * Instantiates a new Bean users create.
     *
     * @param qID        the q id
     * @param uSERNAME   the user name
     * @param pASSWORD   the password
     * @param nSERIALNUMBER   the serial number
     */
    public BeanUsersCreate(String qID,String uSERNAME,String pASSWORD, String nSERIALNUMBER) {
        // The order is QID, user name, password, serial number. All are Strings, so a wrong order
        // still compiles.
        this.QID = qID;
        this.UserName = uSERNAME;
        this.Password = pASSWORD;
        this.serialNumber = nSERIALNUMBER;
    }


}
