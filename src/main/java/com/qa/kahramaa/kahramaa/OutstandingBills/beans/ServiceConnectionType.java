/*
 * Pairs a service id with its name, using Gson keys that match the JSON ServiceId and ServiceName.
 */
package com.qa.kahramaa.kahramaa.OutstandingBills.beans;

import com.google.gson.annotations.SerializedName;

public class ServiceConnectionType {
    @SerializedName("ServiceId")
    private String ServiceId ;
    @SerializedName("ServiceName")
    private String ServiceName ;

    /**
     * This is the only constructor, so Java code that builds one must pass both values, and either
     * may be null.
     */
    public ServiceConnectionType(String ServId, String ServName) {
        ServiceId = ServId;
        ServiceName = ServName;
    }

    public String getServiceId() {
        return ServiceId;
    }

    public void setServiceId(String serviceId) {
        ServiceId = serviceId;
    }

    public String getServiceName() {
        return ServiceName;
    }

    public void setServiceName(String serviceName) {
        ServiceName = serviceName;
    }


}
