/*
 * Plain mutable holder for one permission row built in the app; no Gson annotations map it. The
 * times and type are set at construction together with the row's index. The reason, attachment
 * location, local file location and duration are filled later through setters. The class keeps no
 * link between fromTime, toTime and duration, so whoever sets them must keep them consistent.
 */
package com.qa.kahramaa.kahramaa.Permissions.beans;

public class PermissionEntryItem {
    private String fromTime;
    private String toTime;
    private String permissionType;
    /**
     * Index stored exactly as given; no range is enforced, so even a negative value is kept.
     */
    private int rowPosition;
    private String reason;
    private String attachmentUrl;
    /**
     * Separate from attachmentUrl; the two are set independently and neither is derived from the
     * other.
     */
    private String localFileUrl;
    /**
     * Stays 0 when the four-argument constructor is used and no setDuration call follows.
     */
    private int duration;

    /**
     * Leaves reason, attachmentUrl and localFileUrl null and duration at 0.
     */
    public PermissionEntryItem(String fromTime, String toTime, String permissionType, int rowPosition) {
        super();
        this.fromTime = fromTime;
        this.toTime = toTime;
        this.permissionType = permissionType;
        this.rowPosition = rowPosition;
    }

    /**
     * Same as the four-argument constructor, but also sets duration.
     */
    public PermissionEntryItem(String fromTime, String toTime, String permissionType, int rowPosition, int duration) {
        super();
        this.fromTime = fromTime;
        this.toTime = toTime;
        this.permissionType = permissionType;
        this.rowPosition = rowPosition;
        this.duration = duration;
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

    public String getPermissionType() {
        return permissionType;
    }

    public void setPermissionType(String permissionType) {
        this.permissionType = permissionType;
    }

    public int getRowPosition() {
        return rowPosition;
    }

    public void setRowPosition(int rowPosition) {
        this.rowPosition = rowPosition;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getAttachmentUrl() {
        return attachmentUrl;
    }

    public void setAttachmentUrl(String attachmentUrl) {
        this.attachmentUrl = attachmentUrl;
    }

    public String getLocalFileUrl() {
        return localFileUrl;
    }

    public void setLocalFileUrl(String localFileUrl) {
        this.localFileUrl = localFileUrl;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
