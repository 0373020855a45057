/*
 * Packages one file for upload: a process id, a reference number, the file content as a Base64
 * string, and a file name. The only way in is the constructor, and there are no getters, so Gson
 * serialisation is how the values are read.
 */
package com.qa.kahramaa.kahramaa.Leave.beans;

import com.google.gson.annotations.SerializedName;

public class BeanUploadImage {

    @SerializedName("ProcessID")
    private String ProcessID;

    @SerializedName("ReferenceNo")
    private String ReferenceNo;

    @SerializedName("Base64String")
    private String Base64String;

    @SerializedName("FileName")
    private String FileName;

    public BeanUploadImage(String processId, String referenceNo, String base64String, String fileName) {
        ProcessID = processId;
        ReferenceNo = referenceNo;
        Base64String = base64String;
        FileName = fileName;
    }

}
