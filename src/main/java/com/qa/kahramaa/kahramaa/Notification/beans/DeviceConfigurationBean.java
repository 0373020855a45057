package com.qa.kahramaa.kahramaa.Notification.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body of the device-configuration calls: the device and its app serial.
 */
public class DeviceConfigurationBean {
    @SerializedName("DeviceID")
    @Expose
    private String deviceID;
    @SerializedName("SerialNumber")
    @Expose
    private String serialNumber;

    public DeviceConfigurationBean(String deviceID, String serialNumber) {
        this.deviceID = deviceID;
        this.serialNumber = serialNumber;
    }
}
