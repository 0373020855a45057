/*
 * Request body for a validation check. The constructor sets the date, staff ID and hour once;
 * there are no getters or setters, so only Gson's field serialization reads them.
 */
package com.qa.kahramaa.kahramaa.Permissions.beans;

import com.google.gson.annotations.SerializedName;

public class BeanValidatePermissionWebService {
    @SerializedName("PermissionDate")
    private String permissionDate;
    @SerializedName("StaffID")
    private String staffID;
    @SerializedName("PermissionHour")
    private String permissionHour;

    public BeanValidatePermissionWebService(String permissionDate, String staffID, String permissionHour) {
        this.permissionDate = permissionDate;
        this.staffID = staffID;
        this.permissionHour = permissionHour;
    }
}
