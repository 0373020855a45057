package com.qa.kahramaa.kahramaa.Permissions.beans;

import com.google.gson.annotations.SerializedName;

/**
 * One attachment of a permission or justification request: the path the upload returned.
 */
public class PermissionAttachments {
    @SerializedName("FilePath")
    private String filePath;

    public PermissionAttachments(String filePath) {
        this.filePath = filePath;
    }
}
