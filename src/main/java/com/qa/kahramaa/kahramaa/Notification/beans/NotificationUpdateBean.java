package com.qa.kahramaa.kahramaa.Notification.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body of /UpdateNotification: the notification and its new status (READ or DELETE).
 */
public class NotificationUpdateBean {
    @SerializedName("ID")
    @Expose
    private String id;
    @SerializedName("Status")
    @Expose
    private String status;

    public NotificationUpdateBean(String id, String status) {
        this.id = id;
        this.status = status;
    }
}
