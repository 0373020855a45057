/*
 * Holds one employee id, which Gson writes under the JSON key empID.
 */
package com.qa.kahramaa.kahramaa.CustomerProfile.beans;

import com.google.gson.annotations.SerializedName;

public class BeantEmployeeexpinfo {
    @SerializedName("empID")
    private String empID;

    public BeantEmployeeexpinfo(String empID) {
        this.empID = empID;
    }
}
