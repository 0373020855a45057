package com.qa.kahramaa.kahramaa.WorkflowNew.beans;

/**
 * One staff member offered by the workflow filter dialog: the staff number (a numeric string,
 * parsed when a filter is applied) and the name shown in the list.
 */
public class FilterStaffListBean {
    String staffNo;
    String staffName;

    public FilterStaffListBean(String staffNo, String staffName) {
        this.staffNo = staffNo;
        this.staffName = staffName;
    }

    public String getStaffNo() {
        return staffNo;
    }

    public void setStaffNo(String staffNo) {
        this.staffNo = staffNo;
    }

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }
}
