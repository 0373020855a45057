/*
 * Reply holder for a permission history query that Gson fills from JSON. The outer object holds
 * the error code, two message strings, a HasRows flag and a list under Data. Each list element is
 * an inner PermissionHistory record with start, duration, type and status, all as strings. Both
 * the outer and inner types are Serializable.
 */
package com.qa.kahramaa.kahramaa.Permissions.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PermissionHistoryWebResponse implements Serializable{
    @SerializedName("ErrorCode")
    private String ErrorCode;
    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;
    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;
    /**
     * Null, not an empty list, when the reply has no Data key, so callers iterating getData must
     * handle that case.
     */
    @SerializedName("Data")
    private ArrayList<PermissionHistory> data;
    /**
     * A primitive, so a missing HasRows key reads as false rather than null.
     */
    @SerializedName("HasRows")
    private boolean HasRows;

    /**
     * Non-static inner class; one instance is built for each element of the Data array.
     */
    public class PermissionHistory implements Serializable{
        @SerializedName("PermissionFrom")
        private String PermissionFrom;
        /**
         * Duration arrives as text, so "2" stays the string "2"; this class fixes no unit for it.
         */
        @SerializedName("Duration")
        private String Duration;
        /**
         * The JSON key is Permissiontype with a lower-case t. Changing the annotated key would
         * stop Gson from filling this field.
         */
        @SerializedName("Permissiontype")
        private String Permissiontype;
        @SerializedName("Status")
        private String Status;

        public String getPermissionFrom() {
            return PermissionFrom;
        }

        public void setPermissionFrom(String permissionFrom) {
            PermissionFrom = permissionFrom;
        }

        public String getDuration() {
            return Duration;
        }

        public void setDuration(String duration) {
            Duration = duration;
        }

        public String getPermissiontype() {
            return Permissiontype;
        }

        public void setPermissiontype(String permissiontype) {
            Permissiontype = permissiontype;
        }

        public String getStatus() {
            return Status;
        }

        public void setStatus(String status) {
            Status = status;
        }
    }

    public String getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(String ErrorCode) {
        this.ErrorCode = ErrorCode;
    }

    public String getENErrorMessage() {
        return ENErrorMessage;
    }

    public void setENErrorMessage(String ENErrorMessage) {
        this.ENErrorMessage = ENErrorMessage;
    }

    public String getARErrorMessage() {
        return ARErrorMessage;
    }

    public void setARErrorMessage(String ARErrorMessage) {
        this.ARErrorMessage = ARErrorMessage;
    }

    /**
     * Gson sets HasRows through the field, not through this getter and setter, so renaming these
     * methods does not change parsing.
     */
    public boolean isHasRows() {
        return HasRows;
    }

    public void setHasRows(boolean hasRows) {
        HasRows = hasRows;
    }

    public ArrayList<PermissionHistory> getData() {
        return data;
    }

    public void setData(ArrayList<PermissionHistory> data) {
        this.data = data;
    }
}
