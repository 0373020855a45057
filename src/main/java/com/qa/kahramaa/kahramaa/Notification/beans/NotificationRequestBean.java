/*
 * Gson request body carrying serial ID, user number, sector and language under the keys SerialID,
 * UserNo, Sector and Language.
 */
package com.qa.kahramaa.kahramaa.Notification.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationRequestBean {
    @SerializedName("SerialID")
    @Expose
    private String serialID;

    public String getSerialID() {
        return serialID;
    }

    public void setSerialID(String serialID) {
        this.serialID = serialID;
    }

    public String getUserNumber() {
        return userNumber;
    }

    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }

    public String getSector() {
        return sector;
    }

    public void setSector(String sector) {
        this.sector = sector;
    }

    @SerializedName("UserNo")
    @Expose
    private String userNumber;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    @SerializedName("Sector")
    @Expose
    private String sector;

    @SerializedName("Language")
    @Expose
    private String language;

    /**
     * Sets all four fields in the order given; null arguments are accepted, and Gson leaves such
     * keys out of the JSON unless serializeNulls is on.
     */
    public NotificationRequestBean(String serialID, String userNumber, String sector, String language) {
        this.serialID = serialID;
        this.userNumber = userNumber;
        this.sector = sector;
        this.language = language;
    }
}
