/*
 * Holds one missing-time row that cannot change after it is built. All six values are fixed by the
 * constructor, and only the date, sign times and duration are read back through getters.
 */
package com.qa.kahramaa.kahramaa.Permissions.beans;

/**
 * One missing-time row: its date, sign-out and sign-in times, the formatted duration, and the
 * shift start and end.
 */
public class BeanPermissionList {
    private String date;
    private String sign_out;
    private String sign_in;
    private String duration;
    /**
     * The shift bounds travel with the row but are only set through the constructor.
     */
    private String shiftStartTime;
    private String shiftEndTime;

    public BeanPermissionList(String date, String sign_out, String sign_in, String duration, String shiftStartTime, String shiftEndTime) {
        this.date = date;
        this.sign_out = sign_out;
        this.sign_in = sign_in;
        this.duration = duration;
        this.shiftStartTime = shiftStartTime;
        this.shiftEndTime = shiftEndTime;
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
}
