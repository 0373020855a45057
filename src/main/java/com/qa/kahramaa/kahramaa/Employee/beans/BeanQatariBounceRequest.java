/*
 * Request holding an employee id and note text; the comments field is sent under the JSON key
 * Initiator_Notes, not "comments".
 */
package com.qa.kahramaa.kahramaa.Employee.beans;

import com.google.gson.annotations.SerializedName;

public class BeanQatariBounceRequest {

    @SerializedName("empId")
    private String empId;

    @SerializedName("Initiator_Notes")
    private String comments;

    public BeanQatariBounceRequest(String empId, String comments) {
        this.empId = empId;
        this.comments = comments;
    }
}
