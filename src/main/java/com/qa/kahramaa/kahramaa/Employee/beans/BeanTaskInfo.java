/*
 * Pairs a ProcessName with an ADShortName, serialized under those same keys. The constructor sets
 * both, and the setters let either be replaced before the object is serialized.
 */
package com.qa.kahramaa.kahramaa.Employee.beans;

import com.google.gson.annotations.SerializedName;

public class BeanTaskInfo {
    @SerializedName("ProcessName")
    private String ProcessName;

    @SerializedName("ADShortName")
    private String ADShortName;

    public BeanTaskInfo(String processName, String adShortName) {
        ProcessName = processName;
        ADShortName = adShortName;
    }

    public String getProcessName() {
        return ProcessName;
    }

    public void setProcessName(String processName) {
        ProcessName = processName;
    }

    public String getADShortName() {
        return ADShortName;
    }

    public void setADShortName(String ADShortName) {
        this.ADShortName = ADShortName;
    }
}
