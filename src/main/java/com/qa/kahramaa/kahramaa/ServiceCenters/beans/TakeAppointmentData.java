package com.qa.kahramaa.kahramaa.ServiceCenters.beans;

import com.google.gson.annotations.SerializedName;

/**
 * A booked ticket, as /TakeAppointment returns it and as the app keeps it in its preferences.
 * IsAlreadReserved is "true" when the server gave another time than the one asked for.
 */
public class TakeAppointmentData {
    @SerializedName("TicketNumber")
    private String ticketNumber;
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
    @SerializedName("CustomerId")
    private String customerId;
    @SerializedName("IsAlreadReserved")
    private String isAlreadReserved;

    public String getTicketNumber() {
        return ticketNumber;
    }

    public String getBranchId() {
        return branchId;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getAppointmentDay() {
        return appointmentDay;
    }

    public String getAppointmentTime() {
        return appointmentTime;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getIsAlreadReserved() {
        return isAlreadReserved;
    }
}
