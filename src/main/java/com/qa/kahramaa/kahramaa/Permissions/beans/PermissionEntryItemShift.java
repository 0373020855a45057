/*
 * Holds one editable duration row for a shift employee. The constructor fixes the starting
 * duration, its limits and the permission type. Setters can later change the duration and the
 * limits and attach the reason and files. Nothing here checks hours or minutes against their max
 * values; any comparison happens where the values are set.
 */
package com.qa.kahramaa.kahramaa.Permissions.beans;

/**
 * One permission row of a shift employee, given as a duration (hours and minutes, each capped by
 * its max) instead of from/to times. permissionType is 0 personal, 1 official. reason and the two
 * URLs stay null until set.
 */
public class PermissionEntryItemShift {
    private int hours;
    private int minutes;
    private int maxHours;
    private int maxMinutes;
    /**
     * Has no setter, so a row keeps its permission type for its whole life.
     */
    private int permissionType;
    private String reason;
    /**
     * The two paths are set independently. Setting one never touches the other.
     */
    private String attachmentUrl;
    private String localFileUrl;

    public PermissionEntryItemShift(int hours, int minutes, int maxHours, int maxMinutes, int permissionType) {
        this.hours = hours;
        this.minutes = minutes;
        this.maxHours = maxHours;
        this.maxMinutes = maxMinutes;
        this.permissionType = permissionType;
    }

    public int getHours() {
        return hours;
    }

    /**
     * Stores the value as given. For example, 1 h 30 min is held as hours 1 and minutes 30, with
     * no carry into hours.
     */
    public void setHours(int hours) {
        this.hours = hours;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public int getMaxHours() {
        return maxHours;
    }

    /**
     * Limits can change after construction, so a row's cap is whatever was last set here.
     */
    public void setMaxHours(int maxHours) {
        this.maxHours = maxHours;
    }

    public int getMaxMinutes() {
        return maxMinutes;
    }

    public void setMaxMinutes(int maxMinutes) {
        this.maxMinutes = maxMinutes;
    }

    public int getPermissionType() {
        return permissionType;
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
}
