/*
 * Maps one service-center row from the lookup reply; BasePostServiceCentersResponse holds a list
 * of these. Every value, coordinates and distance included, arrives as a String, so callers parse
 * before any numeric use. Any key missing from the JSON leaves its field null. It implements
 * Serializable so a row, or the list holding it, can be passed on through Java serialization.
 */
package com.qa.kahramaa.kahramaa.ServiceCenters.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PostServiceCentersResponse implements Serializable {
    @Expose
    @SerializedName("BranchNameAR")
    private String branchNameAR;
    @Expose
    @SerializedName("BranchNameEN")
    private String branchNameEN;
    @Expose
    @SerializedName("BranchId")
    private String branchId;
    @Expose
    @SerializedName("IdentityName")
    private String identityName;
    /**
     * Kept as text, so sorting rows by it compares strings: "10" sorts before "9" unless both are
     * parsed as numbers first.
     */
    @Expose
    @SerializedName("Distance")
    private String distance;
    @Expose
    @SerializedName("Latitude")
    private String Latitude;
    @Expose
    @SerializedName("Longitude")
    private String Longitude;
    @Expose
    @SerializedName("BranchLocation")
    private String BranchLocation;
    @Expose
    @SerializedName("BranchTiming")
    private String BranchTiming;
    @Expose
    @SerializedName("BranchDay")
    private String BranchDay;

    public String getBranchNameAR() {
        return branchNameAR;
    }

    public void setBranchNameAR(String branchNameAR) {
        this.branchNameAR = branchNameAR;
    }

    public String getBranchNameEN() {
        return branchNameEN;
    }

    public void setBranchNameEN(String branchNameEN) {
        this.branchNameEN = branchNameEN;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getIdentityName() {
        return identityName;
    }

    public void setIdentityName(String identityName) {
        this.identityName = identityName;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getBranchLocation() {
        return BranchLocation;
    }

    public void setBranchLocation(String branchLocation) {
        BranchLocation = branchLocation;
    }

    public String getBranchTiming() {
        return BranchTiming;
    }

    public void setBranchTiming(String branchTiming) {
        BranchTiming = branchTiming;
    }

    public String getBranchDay() {
        return BranchDay;
    }

    public void setBranchDay(String branchDay) {
        BranchDay = branchDay;
    }
}
