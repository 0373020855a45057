/*
 * One remark row of a grievance submission, held in the OverallRemarks list of
 * BeanEmpPAGrievanceInsert and filled only by its constructor.
 */
package com.qa.kahramaa.kahramaa.Grievance.beans;

import com.google.gson.annotations.SerializedName;

public class BeanEmployeeRemarks {

    /**
     * The IDs are primitive ints, so they are always written and never dropped the way null fields
     * are.
     */
    @SerializedName("Key_Element_ID")
    private int Key_Element_ID;
    @SerializedName("Sub_Element_ID")
    private int Sub_Element_ID;
    @SerializedName("Remarks")
    private String Remarks;
    /**
     * The JSON key is AttachPathId while the field is AttachPath, so renaming the field leaves the
     * wire key unchanged.
     */
    @SerializedName("AttachPathId")
    private String AttachPath;
    @SerializedName("AttachName")
    private String AttachName;


    public BeanEmployeeRemarks(int Key_Element_ID, int Sub_Element_ID, String Remarks, String AttachPath, String AttachName) {
        this.Key_Element_ID = Key_Element_ID;
        this.Sub_Element_ID = Sub_Element_ID;
        this.Remarks = Remarks;
        this.AttachPath = AttachPath;
        this.AttachName = AttachName;

    }
}
