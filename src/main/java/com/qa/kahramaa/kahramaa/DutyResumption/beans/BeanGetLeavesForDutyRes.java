/*
 * Holds one employee ID, which Gson writes under the JSON key "employeeID". The class offers no
 * getter.
 */
package com.qa.kahramaa.kahramaa.DutyResumption.beans;

import com.google.gson.annotations.SerializedName;

public class BeanGetLeavesForDutyRes {

    @SerializedName("employeeID")
    private String employeeID;

    public BeanGetLeavesForDutyRes(String employeeID) {
        this.employeeID = employeeID;
    }
}
