package com.qa.kahramaa.kahramaa.Permissions.beans;

import java.io.Serializable;

/**
 * One justification row: date, sign-out and sign-in times, duration, the employee's comment,
 * whether it is ticked for submission, and its uploaded (attachmentUrl) and local file paths.
 * Serializable because the ticked rows travel in fragment arguments.
 */
public class BeanJustificationList implements Serializable {
    private String date;
    private String sign_out;
    private String sign_in;
    private String duration;
    private String comment;
    private boolean checked;
    private String attachmentUrl;
    private String localFileUrl;

    public BeanJustificationList(String date, String sign_out, String sign_in, String duration, String comment, boolean checked) {
        this.date = date;
        this.sign_out = sign_out;
        this.sign_in = sign_in;
        this.duration = duration;
        this.comment = comment;
        this.checked = checked;
    }

    public String getDate() {
        return date;
    }

    public String getSign_out() {
        return sign_out;
    }

    public String getSign_in() {
        return sign_in;
    }

    public String getDuration() {
        return duration;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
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
