/*
 * Holds one permission entry as Gson reads it from JSON, one field per key. Dates come in both
 * display and unformatted forms, and status comes in English and Arabic. One extra flag that is
 * never read from JSON holds list-row state. Because the class is Serializable, it can be stored
 * in a Bundle or in other Java serialization.
 */
package com.qa.kahramaa.kahramaa.AttendanceReport.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PermissionsBean implements Serializable {
    @SerializedName("staff_Reason")
    @Expose
    private String staffReason;

    /**
     * The unformatted dates sit beside the display dates fromDate and toDate. Callers that sort or
     * compare would use these, while the display pair is for showing.
     */
    @SerializedName("to_date_unformated")
    @Expose
    private String toDateUnformated;

    @SerializedName("from_date")
    @Expose
    private String fromDate;

    @SerializedName("from_date_unformated")
    @Expose
    private String fromDateUnformated;

    @SerializedName("to_date")
    @Expose
    private String toDate;

    @SerializedName("from_time")
    @Expose
    private String fromTime;

    @SerializedName("to_time")
    @Expose
    private String toTime;

    @SerializedName("duration")
    @Expose
    private String duration;

    @SerializedName("status")
    @Expose
    private String status;

    /**
     * This is the Arabic counterpart of status, kept as a separate field rather than derived from
     * it.
     */
    @SerializedName("statusAr")
    @Expose
    private String statusAr;

    /**
     * Type is not imported, so it resolves to a class in this package. Gson builds it from a
     * nested JSON object under "type".
     */
    @SerializedName("type")
    @Expose
    private Type type;

    @SerializedName("attachmentPath")
    @Expose
    private String attachmentPath;

    /**
     * This is a second attachment path beside attachmentPath. Both are plain strings, and neither
     * is checked here.
     */
    @SerializedName("attachmentPathMob")
    @Expose
    private String attachmentPathMob;

    /**
     * The JSON key is "WorkingDay", but the field and its accessors say workingDate. Code that
     * renames either one must keep the annotation value.
     */
    @SerializedName("WorkingDay")
    @Expose
    private String workingDate;

    private boolean isExpanded;

    public String getStaffReason() {
        return staffReason;
    }

    public void setStaffReason(String staffReason) {
        this.staffReason = staffReason;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getFromDateUnformated() {
        return fromDateUnformated;
    }

    public void setFromDateUnformated(String fromDateUnformated) {
        this.fromDateUnformated = fromDateUnformated;
    }

    public String getToDateUnformated() {
        return toDateUnformated;
    }

    public void setToDateUnformated(String toDateUnformated) {
        this.toDateUnformated = toDateUnformated;
    }


    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public String getFromTime() {
        return fromTime;
    }

    public void setFromTime(String fromTime) {
        this.fromTime = fromTime;
    }

    public String getToTime() {
        return toTime;
    }

    public void setToTime(String toTime) {
        this.toTime = toTime;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusAr() {
        return statusAr;
    }

    public void setStatusAr(String statusAr) {
        this.statusAr = statusAr;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getAttachmentPath() {
        return attachmentPath;
    }

    public void setAttachmentPath(String attachmentPath) {
        this.attachmentPath = attachmentPath;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    /**
     * The setter drops the "is" prefix so that the pair reads as isExpanded()/setExpanded() under
     * bean naming.
     */
    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public String getAttachmentPathMob() {
        return attachmentPathMob;
    }

    public void setAttachmentPathMob(String attachmentPathMob) {
        this.attachmentPathMob = attachmentPathMob;
    }

    public String getWorkingDate() {
        return workingDate;
    }

    public void setWorkingDate(String workingDate) {
        this.workingDate = workingDate;
    }
}
