package com.qa.kahramaa.kahramaa.EmployeeProfile.beans;

/**
 * A label and its value, shown as one row of a detail list.
 */
public class KeyValBean {
    private String key;
    private String val;

    public KeyValBean(String key, String val) {
        this.key = key;
        this.val = val;
    }

    public String getKey() {
        return key;
    }

    public String getVal() {
        return val;
    }
}
