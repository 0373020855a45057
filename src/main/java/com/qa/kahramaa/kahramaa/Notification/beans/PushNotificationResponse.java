package com.qa.kahramaa.kahramaa.Notification.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Data payload of an incoming push message. Serializable, as it travels to MainActivity as an
 * intent extra.
 */
public class PushNotificationResponse implements Serializable {
    @SerializedName("Title")
    @Expose
    private String title;
    @SerializedName("Subtitle")
    @Expose
    private String subtitle;
    /** The screen the tap opens, as in the notification list (EDR, EPM, EWP, CBL, CBD, COB); with its user and meter. */
    @SerializedName("Type")
    @Expose
    private String type;
    @SerializedName("UserNo")
    @Expose
    private String userNo;
    @SerializedName("ElecNo")
    @Expose
    private String electricityNo;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getType() {
        return type;
    }

    public String getUserNo() {
        return userNo;
    }

    public String getElectricityNo() {
        return electricityNo;
    }
}
