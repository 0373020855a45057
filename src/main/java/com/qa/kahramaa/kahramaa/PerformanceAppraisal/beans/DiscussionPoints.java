/*
 * Carries one employee remark tied to a key element id and a sub element id. Gson's
 * @SerializedName maps each field to the JSON key of the same spelling, and the constructor sets
 * all three at once.
 */
package com.qa.kahramaa.kahramaa.PerformanceAppraisal.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DiscussionPoints implements Serializable {
    @SerializedName("Key_ElementId")
    private String Key_ElementId;
    @SerializedName("Sub_ElementId")
    private String Sub_ElementId;
    @SerializedName("Employee_Remarks")
    private String Employee_Remarks;

    /**
     * The parameters are lower camel case but are assigned to the capitalised fields of the same
     * names, with no checks on null or empty values.
     */
    public DiscussionPoints(String key_ElementId, String sub_ElementId, String employee_Remarks){
        Key_ElementId = key_ElementId;
        Sub_ElementId = sub_ElementId;
        Employee_Remarks = employee_Remarks;

    }

    public String getKey_ElementId() {
        return Key_ElementId;
    }

    public void setKey_ElementId(String key_ElementId) {
        Key_ElementId = key_ElementId;
    }

    public String getSub_ElementId() {
        return Sub_ElementId;
    }

    public void setSub_ElementId(String sub_ElementId) {
        Sub_ElementId = sub_ElementId;
    }

    public String getEmployee_Remarks() {
        return Employee_Remarks;
    }

    public void setEmployee_Remarks(String employee_Remarks) {
        Employee_Remarks = employee_Remarks;
    }
}
