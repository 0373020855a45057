package com.qa.kahramaa.kahramaa.Base.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the file upload server for one file. StatusCode 0 means stored; Data then holds the
 * reference id that groups the uploaded files (and that later files of the same request carry).
 */
public class GenericUploadWebResponse {
    @SerializedName("ARStatusMessage")
    @Expose
    private String aRStatusMessage;
    @SerializedName("ENStatusMessage")
    @Expose
    private String eNStatusMessage;
    @SerializedName("StatusCode")
    @Expose
    private int statusCode;
    @SerializedName("Data")
    @Expose
    private String data;

    public String getaRStatusMessage() {
        return aRStatusMessage;
    }

    public void setaRStatusMessage(String aRStatusMessage) {
        this.aRStatusMessage = aRStatusMessage;
    }

    public String geteNStatusMessage() {
        return eNStatusMessage;
    }

    public void seteNStatusMessage(String eNStatusMessage) {
        this.eNStatusMessage = eNStatusMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
