/*
 * Builds one mutable request body through setters, and Gson writes each field under its
 * SerializedName key. The same class serves several calls, so each caller fills only the fields
 * its call needs. The branch-only constructor covers the branch lookup, while booking and deleting
 * set the rest one by one.
 */
package com.qa.kahramaa.kahramaa.ServiceCenters.beans;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of /ServiceCenterInfoList (branch only), /TakeAppointment and /DeleteAppointment.
 */
public class TakeAppointmentRequest {
    @SerializedName("BranchId")
    private String branchId;
    @SerializedName("BranchName")
    private String branchName;
    @SerializedName("ServiceId")
    private String serviceId;
    @SerializedName("ServiceName")
    private String serviceName;
    @SerializedName("AppointmentDay")
    private String appointmentDay;
    @SerializedName("AppointmentTime")
    private String appointmentTime;
    @SerializedName("Language")
    private String language;
    /**
     * Serialized as a nested JSON object, for example "CustomerInfo":{"CustomerId":"…"}, not as a
     * flat field.
     */
    @SerializedName("CustomerInfo")
    private CustomerInfo customerInfo;
    @SerializedName("SerialNumber")
    private String serialNumber;

    /**
     * Leaves every field null until the setters fill it.
     */
    public TakeAppointmentRequest() {
    }

    /**
     * Sets only the branch, leaving every other field null.
     */
    public TakeAppointmentRequest(String branchId) {
        this.branchId = branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setAppointmentDay(String appointmentDay) {
        this.appointmentDay = appointmentDay;
    }

    public void setAppointmentTime(String appointmentTime) {
        this.appointmentTime = appointmentTime;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setCustomerInfo(CustomerInfo customerInfo) {
        this.customerInfo = customerInfo;
    }

    /**
     * Set separately from the booking details, which come in through the setters above.
     */
    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }
}
