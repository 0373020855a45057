/*
 * Holds one device-configuration update as eight String values under their SerializedName keys: a
 * notification flag, serial number, old and new device ids, platform, customer and employee
 * numbers, and language. The constructor fills all eight in one call and each setter replaces one
 * of them; Gson reads the fields directly, so the JSON keys, not the accessor names, shape the
 * output.
 */
package com.qa.kahramaa.kahramaa.Customer.beans;

import com.google.gson.annotations.SerializedName;

public class BeanUpdateDeviceConfiguration {

    /**
     * IsNotificationEnable is a String, not a boolean, so the text set here is sent as-is: "true"
     * becomes the JSON string "true" rather than a JSON boolean.
     */
    @SerializedName("IsNotificationEnable")
    private String IsNotificationEnable;

    public String getIsNotificationEnable() {
        return IsNotificationEnable;
    }

    public void setIsNotificationEnable(String IsNotificationEnable) {
        this.IsNotificationEnable = IsNotificationEnable;
    }


    @SerializedName("SerialNumber")
    private String SerialNumber;

    public String getSerialNumber() {
        return SerialNumber;
    }

    public void setSerialNumber(String ARErrorMessage) {
        this.SerialNumber = ARErrorMessage;
    }


    /**
     * OldDeviceID and NewDeviceID are separate fields, and in the constructor the old id is the
     * third argument while the new id is the last.
     */
    @SerializedName("OldDeviceID")
    private String OldDeviceID;

    public String getOldDeviceID() {
        return OldDeviceID;
    }

    public void setOldDeviceID(String ENErrorMessage) {
        this.OldDeviceID = ENErrorMessage;
    }


    @SerializedName("Platform")
    private String Platform;

    public String getPlatform() {
        return Platform;
    }

    public void setPlatform(String ErrorCode) {
        this.Platform = ErrorCode;
    }


    @SerializedName("CustomerNumber")
    private String CustomerNumber;

    public String getCustomerNumber() {
        return CustomerNumber;
    }

    public void setCustomerNumber(String ErrorMessageDetails) {
        this.CustomerNumber = ErrorMessageDetails;
    }


    @SerializedName("EmployeeNumber")
    private String EmployeeNumber;

    public String getEmployeeNumber() {
        return EmployeeNumber;
    }

    public void setEmployeeNumber(String Data) {
        this.EmployeeNumber = Data;
    }



    @SerializedName("Language")
    private String Language;

    public String getLanguage() {
        return Language;
    }

    public void setLanguage(String Data) {
        this.Language = Data;
    }


    @SerializedName("NewDeviceID")
    private String NewDeviceID;

    public String getNewDeviceID() {
        return NewDeviceID;
    }

    public void setNewDeviceID(String Data) {
        this.NewDeviceID = Data;
    }

    /**
     * All eight parameters are Strings in field declaration order, so the compiler cannot catch
     * two arguments passed in the wrong positions.
     */
    public BeanUpdateDeviceConfiguration(String isNotificationEnable, String serialNumber, String oldDeviceID, String platform, String customerNumber, String employeeNumber, String language, String newDeviceID) {
        IsNotificationEnable = isNotificationEnable;
        SerialNumber = serialNumber;
        OldDeviceID = oldDeviceID;
        Platform = platform;
        CustomerNumber = customerNumber;
        EmployeeNumber = employeeNumber;
        Language = language;
        NewDeviceID = newDeviceID;
    }
}
