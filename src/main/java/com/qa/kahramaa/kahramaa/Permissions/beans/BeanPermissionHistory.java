/*
 * Request body for a history query: Gson writes the employee, month and year as JSON strings under
 * keys matching the field names.
 */
package com.qa.kahramaa.kahramaa.Permissions.beans;

import com.google.gson.annotations.SerializedName;

public class BeanPermissionHistory {
    @SerializedName("empID")
    private String empID;
    @SerializedName("month")
    private String month;
    @SerializedName("year")
    private String year;

    public BeanPermissionHistory(String empID, String month, String year) {
        this.empID = empID;
        this.month = month;
        this.year = year;
    }
}
