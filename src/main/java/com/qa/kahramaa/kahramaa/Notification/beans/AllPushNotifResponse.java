/*
 * Holds one notification as Gson reads it from JSON, with each field filled by reflection through
 * its @SerializedName key. The setters let code build or change an entry by hand instead. Every
 * value, including the read flag and the Unix time, is kept as text.
 */
package com.qa.kahramaa.kahramaa.Notification.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of /GetAllNotifications, the older notification list.
 */
public class AllPushNotifResponse {
    @SerializedName("NotificationID")
    @Expose
    private String notificationID;
    @SerializedName("ModuleID")
    @Expose
    private String moduleID;
    @SerializedName("RecordIDForRespetiveModule")
    @Expose
    private String recordIDForRespetiveModule;
    @SerializedName("Title")
    @Expose
    private String title;
    @SerializedName("SubTitle")
    @Expose
    private String subTitle;
    @SerializedName("Description")
    @Expose
    private String description;
    @SerializedName("NotificationDate")
    @Expose
    private String notificationDate;
    /**
     * The key must keep this exact spelling; a changed key would no longer match the JSON, and the
     * field would stay null.
     */
    @SerializedName("NotififcationUnixTime")
    @Expose
    private String notififcationUnixTime;
    /**
     * Held as a String, not a boolean, so the value is stored as given rather than parsed.
     */
    @SerializedName("IsRead")
    @Expose
    private String isRead;

    public void setNotificationID(String notificationID) {
        this.notificationID = notificationID;
    }

    public void setModuleID(String moduleID) {
        this.moduleID = moduleID;
    }

    public void setRecordIDForRespetiveModule(String recordIDForRespetiveModule) {
        this.recordIDForRespetiveModule = recordIDForRespetiveModule;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setNotificationDate(String notificationDate) {
        this.notificationDate = notificationDate;
    }

    public void setNotififcationUnixTime(String notififcationUnixTime) {
        this.notififcationUnixTime = notififcationUnixTime;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }
}
