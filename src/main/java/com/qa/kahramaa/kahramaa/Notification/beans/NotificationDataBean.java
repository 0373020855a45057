/*
 * Maps the JSON key "ElecNo" to a string; being Serializable, it can travel in a Bundle or Intent
 * extra.
 */
package com.qa.kahramaa.kahramaa.Notification.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationDataBean  implements Serializable{
    @SerializedName("ElecNo")
    @Expose
    private String electricityNo;

    public String getElectricityNo() {
        return electricityNo;
    }

    public void setElectricityNo(String electricityNo) {
        this.electricityNo = electricityNo;
    }
}
