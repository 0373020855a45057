/*
 * Request body naming one staff member; Gson writes the staff ID under the JSON key StaffId.
 */
package com.qa.kahramaa.kahramaa.Permissions.beans;

import com.google.gson.annotations.SerializedName;

public class BeanDashboardInfoWebService {
    @SerializedName("StaffId")
    private String staffId;

    public BeanDashboardInfoWebService(String staffId) {
        this.staffId = staffId;
    }
}
