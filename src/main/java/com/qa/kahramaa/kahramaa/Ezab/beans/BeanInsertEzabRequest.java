/*
 * A value object filled once by its constructor and written to JSON by Gson under the annotated
 * names. It has no getters or setters, so nothing changes it after construction and the app only
 * ever sends it. The field names on the Java side differ from the wire names only in case.
 */
package com.qa.kahramaa.kahramaa.Ezab.beans;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of /InsertEzabRequest. ReportReferenceNo and ConnectionServicesTemplateAR carry the
 * upload results of the water-meter and water-tank photos.
 */
public class BeanInsertEzabRequest {
    @SerializedName("QID")
    private String qid;
    @SerializedName("Email")
    private String email;
    @SerializedName("CID")
    private String cid;
    @SerializedName("ContractStartDate")
    private String contractStartDate;
    @SerializedName("ContractEndDate")
    private String contractEndDate;
    @SerializedName("CustomerName")
    private String customerName;
    @SerializedName("EzabRequestDesc")
    private String ezabRequestDesc;
    @SerializedName("SewarageConnectionPin")
    private String sewarageConnectionPin;
    @SerializedName("AreaCode")
    private String areaCode;
    @SerializedName("ReportReferenceNo")
    private String reportReferenceNo;
    @SerializedName("ConnectionServicesTemplateAR")
    private String connectionServicesTemplateAR;
    @SerializedName("SerialNumber")
    private String serialNumber;

    /**
     * The parameters follow the field order exactly. All twelve are Strings, so two swapped
     * arguments still compile and send the wrong values. Any argument left null is left out of the
     * JSON under Gson's default settings.
     */
    public BeanInsertEzabRequest(String qid, String email, String cid, String contractStartDate, String contractEndDate,
                                 String customerName, String ezabRequestDesc, String sewarageConnectionPin, String areaCode,
                                 String reportReferenceNo, String connectionServicesTemplateAR, String serialNumber) {
        this.qid = qid;
        this.email = email;
        this.cid = cid;
        this.contractStartDate = contractStartDate;
        this.contractEndDate = contractEndDate;
        this.customerName = customerName;
        this.ezabRequestDesc = ezabRequestDesc;
        this.sewarageConnectionPin = sewarageConnectionPin;
        this.areaCode = areaCode;
        this.reportReferenceNo = reportReferenceNo;
        this.connectionServicesTemplateAR = connectionServicesTemplateAR;
        this.serialNumber = serialNumber;
    }
}
