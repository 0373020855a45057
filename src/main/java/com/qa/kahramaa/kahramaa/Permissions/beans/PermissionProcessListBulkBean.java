/*
 * Wraps a list of PermissionProcessDetails under the JSON key "PermissionRequests", so a batch of
 * requests can be sent or read as one object.
 */
package com.qa.kahramaa.kahramaa.Permissions.beans;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PermissionProcessListBulkBean {

    @SerializedName("PermissionRequests")
    private ArrayList<PermissionProcessDetails> permissionProcessDetails;

    /**
     * Gson maps the field and not these accessors, so the JSON key stays "PermissionRequests"
     * whatever these methods are called.
     */
    public ArrayList<PermissionProcessDetails> getProcessDetails() {
        return permissionProcessDetails;
    }

    public void setProcessDetails(ArrayList<PermissionProcessDetails> permissionProcessDetails) {
        this.permissionProcessDetails = permissionProcessDetails;
    }

    public PermissionProcessListBulkBean(ArrayList<PermissionProcessDetails> permissionProcessDetails){
        this.permissionProcessDetails = permissionProcessDetails;
    }

}
