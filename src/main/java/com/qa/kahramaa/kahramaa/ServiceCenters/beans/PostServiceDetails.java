/*
 * One entry of the service-details reply: two flags kept as text, plus the list of services
 * offered, each a ServiceList.
 */
package com.qa.kahramaa.kahramaa.ServiceCenters.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PostServiceDetails {
    /**
     * This is a String, not a Boolean, so Gson keeps whatever JSON value arrives as text and
     * callers must compare the exact string.
     */
    @Expose
    @SerializedName("ValidForAppointment")
    private String validForAppointment;
    @Expose
    @SerializedName("ValidForWalkIn")
    private String validForWalkIn;
    /**
     * Empty by default, so a missing "ServiceList" key yields an empty list instead of null.
     */
    @Expose
    @SerializedName("ServiceList")
    private ArrayList<ServiceList> serviceList = new ArrayList<>();

    public ArrayList<ServiceList> getServiceList() {
        return serviceList;
    }

    public void setServiceList(ArrayList<ServiceList> serviceList) {
        this.serviceList = serviceList;
    }

    public String getValidForAppointment() {
        return validForAppointment;
    }

    public void setValidForAppointment(String validForAppointment) {
        this.validForAppointment = validForAppointment;
    }

    public String getValidForWalkIn() {
        return validForWalkIn;
    }

    public void setValidForWalkIn(String validForWalkIn) {
        this.validForWalkIn = validForWalkIn;
    }

}
