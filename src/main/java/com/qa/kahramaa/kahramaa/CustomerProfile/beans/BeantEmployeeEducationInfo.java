/*
 * Wraps a single employee id, which Gson serializes under the key empID.
 */
package com.qa.kahramaa.kahramaa.CustomerProfile.beans;

import com.google.gson.annotations.SerializedName;

public class BeantEmployeeEducationInfo {

    @SerializedName("empID")
    private String empID;

    public BeantEmployeeEducationInfo(String empID) {
        this.empID = empID;
    }
}
