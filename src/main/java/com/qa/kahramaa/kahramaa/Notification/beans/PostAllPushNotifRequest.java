package com.qa.kahramaa.kahramaa.Notification.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body of /GetAllNotifications and the other paged notification calls: the device, the
 * user and sector ("C" customer, "E" employee), the language and the page wanted.
 */
public class PostAllPushNotifRequest {
    @SerializedName("SerialID")
    @Expose
    private String serialID;
    @SerializedName("UserNo")
    @Expose
    private String userNumber;
    @SerializedName("Sector")
    @Expose
    private String sector;
    @SerializedName("Language")
    @Expose
    private String language;
    @SerializedName("PageNo")
    @Expose
    private String pageNumber;

    public PostAllPushNotifRequest(String serialID, String userNumber, String sector, String language, String pageNumber) {
        this.serialID = serialID;
        this.userNumber = userNumber;
        this.sector = sector;
        this.language = language;
        this.pageNumber = pageNumber;
    }
}
