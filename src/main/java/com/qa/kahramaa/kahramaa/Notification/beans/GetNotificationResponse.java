package com.qa.kahramaa.kahramaa.Notification.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of /GetNotificationsList. Type picks the screen the entry opens (EDR, EPM, EWP, CBL,
 * CBD, COB, or IO, TO, TAI for the plain detail view); Status is READ once the entry was opened.
 */
public class GetNotificationResponse {
    @SerializedName("ID")
    @Expose
    private String id;
    @SerializedName("Title")
    @Expose
    private String title;
    @SerializedName("Subtitle")
    @Expose
    private String subtitle;
    @SerializedName("Description")
    @Expose
    private String description;
    @SerializedName("Date")
    @Expose
    private String date;
    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("Type")
    @Expose
    private String type;
    @SerializedName("UserNo")
    @Expose
    private String userNo;
    @SerializedName("ImageUrl")
    @Expose
    private String imageUrl;
    @SerializedName("Data")
    @Expose
    private NotificationDataBean nData;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDescription() {
        return description;
    }

    public String getDate() {
        return date;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getUserNo() {
        return userNo;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public NotificationDataBean getnData() {
        return nData;
    }
}
