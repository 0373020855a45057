/*
 * Gson request body carrying an incident number, meter number and source under the JSON keys
 * IncidentNo, MeterNo and Source.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.beans;

import com.google.gson.annotations.SerializedName;

public class BeanCancelRequest {

    @SerializedName("IncidentNo")
    private String incidentNo;

    /**
     * MeterNo can only be set through the constructor; it has no getter or setter.
     */
    @SerializedName("MeterNo")
    private String MeterNo;
    @SerializedName("Source")
    private String Source;

    public BeanCancelRequest(String incidentNo, String MeterNo, String Source) {
        this.incidentNo = incidentNo;
        this.MeterNo = MeterNo;
        this.Source = Source;
    }

    public String getIncidentNumber() {
        return incidentNo;
    }

    public void setIncidentNumber(String incidentNo) {
        this.incidentNo = incidentNo;
    }

    public String getSource() {
        return Source;
    }

    public void setSource(String Source) {
        this.Source = Source;
    }
}
