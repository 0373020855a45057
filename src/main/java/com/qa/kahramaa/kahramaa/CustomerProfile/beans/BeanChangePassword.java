/*
 * Bundles a user name, the current password, a new password and a serial number into a
 * change-password body that Gson serializes.
 */
package com.qa.kahramaa.kahramaa.CustomerProfile.beans;

import com.google.gson.annotations.SerializedName;

public class BeanChangePassword {

    @SerializedName("UserName")
    private String UserName;
    @SerializedName("CurrentPassword")
    private String CurrentPassword;
    @SerializedName("NewPassword")
    private String NewPassword;
    /**
     * The Java name is lower camel case, unlike the other fields, but the annotation still emits
     * the key SerialNumber.
     */
    @SerializedName("SerialNumber")
    private String serialNumber;

    public BeanChangePassword(String userName, String currentPassword, String newPassword, String serialNumber) {
        UserName = userName;
        CurrentPassword = currentPassword;
        NewPassword = newPassword;
        this.serialNumber = serialNumber;
    }
}
