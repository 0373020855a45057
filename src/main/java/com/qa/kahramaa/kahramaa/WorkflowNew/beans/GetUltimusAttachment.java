/*
 * Wraps a single document path, written under the JSON key DocumentPath and fixed at construction.
 */
package com.qa.kahramaa.kahramaa.WorkflowNew.beans;

import com.google.gson.annotations.SerializedName;

public class GetUltimusAttachment {
    @SerializedName("DocumentPath")
    private String documentPath;

    public GetUltimusAttachment(String documentPath) {
        this.documentPath = documentPath;
    }
}
