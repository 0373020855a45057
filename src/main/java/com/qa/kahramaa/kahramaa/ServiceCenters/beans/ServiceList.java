/*
 * Describes one service inside a PostServiceDetails entry: an id, two names, a language value and
 * three timing or queue figures. All seven fields are Strings, so counts and times need parsing
 * before arithmetic. A key absent from the JSON leaves its field null.
 */
package com.qa.kahramaa.kahramaa.ServiceCenters.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServiceList {
    @Expose
    @SerializedName("Language")
    private String language;
    /**
     * Kept as a String, so matching a chosen service needs equals; == would compare references.
     */
    @Expose
    @SerializedName("ServiceId")
    private String serviceId;
    @Expose
    @SerializedName("ServiceNameAR")
    private String serviceNameAR;
    @Expose
    @SerializedName("ServiceNameEN")
    private String serviceNameEN;
    @Expose
    @SerializedName("AverageServiceTime")
    private String averageServiceTime;
    /**
     * Comparing two services by this value compares text, so "15" sorts before "5" unless both are
     * parsed. Integer.parseInt on a null field throws NumberFormatException.
     */
    @Expose
    @SerializedName("AverageWaitingTimeForWalkIn")
    private String averageWaitingTimeForWalkIn;
    @Expose
    @SerializedName("NumberOfWaitingCustomersForWalkIn")
    private String numberOfWaitingCustomersForWalkIn;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceNameAR() {
        return serviceNameAR;
    }

    public void setServiceNameAR(String serviceNameAR) {
        this.serviceNameAR = serviceNameAR;
    }

    public String getServiceNameEN() {
        return serviceNameEN;
    }

    public void setServiceNameEN(String serviceNameEN) {
        this.serviceNameEN = serviceNameEN;
    }

    public String getAverageServiceTime() {
        return averageServiceTime;
    }

    public void setAverageServiceTime(String averageServiceTime) {
        this.averageServiceTime = averageServiceTime;
    }

    public String getAverageWaitingTimeForWalkIn() {
        return averageWaitingTimeForWalkIn;
    }

    public void setAverageWaitingTimeForWalkIn(String averageWaitingTimeForWalkIn) {
        this.averageWaitingTimeForWalkIn = averageWaitingTimeForWalkIn;
    }

    public String getNumberOfWaitingCustomersForWalkIn() {
        return numberOfWaitingCustomersForWalkIn;
    }

    public void setNumberOfWaitingCustomersForWalkIn(String numberOfWaitingCustomersForWalkIn) {
        this.numberOfWaitingCustomersForWalkIn = numberOfWaitingCustomersForWalkIn;
    }


}
