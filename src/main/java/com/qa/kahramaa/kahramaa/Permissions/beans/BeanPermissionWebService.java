/*
 * Request body naming one staff member; Gson writes the ID under the key StaffID, with a capital
 * D.
 */
package com.qa.kahramaa.kahramaa.Permissions.beans;

import com.google.gson.annotations.SerializedName;

public class BeanPermissionWebService {

    @SerializedName("StaffID")
    private String staffId;

    public BeanPermissionWebService(String staffId) {
        this.staffId = staffId;
    }
}
