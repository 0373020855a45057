/*
 * Request body holding a payload string and a serial number. Gson writes them under the annotated
 * keys, and both are set together by the constructor.
 */
package com.qa.kahramaa.kahramaa.Login.beans;

import com.google.gson.annotations.SerializedName;

/**
 * Consumer login request with encrypted payload.
 */
public class BeanConsumerUserLoginAES  {


    /**
     * The payload key is lowercase while "SerialNumber" is capitalised. The server sees exactly
     * these spellings, whatever the Java field names are.
     */
    @SerializedName("payload")
     private String payload;

    @SerializedName("SerialNumber")
     private String serialNumber;


    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }
    public BeanConsumerUserLoginAES(String payload, String serialNumber) {
        this.payload = payload;
        this.serialNumber = serialNumber;
    }
}
