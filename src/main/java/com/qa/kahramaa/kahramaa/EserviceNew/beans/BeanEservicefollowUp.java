/*
 * Builds a follow-up query body of eight values that the constructor fixes: qid, customer and
 * parent numbers, request ID, service type, page number, language and status. Gson writes them
 * under keys of mixed case, with qid, pageNo and lang lowercase while CustomerNumber is
 * capitalised.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BeanEservicefollowUp implements Serializable {

    @SerializedName("qid")
    private String qid;

    @SerializedName("CustomerNumber")
    private String CustomerNumber;

    @SerializedName("ParentNumber")
    private String ParentNumber;

    @SerializedName("RequestID")
    private String RequestID;

    @SerializedName("ServiceType")
    private String ServiceType;

    /**
     * Declared as an int, so Gson writes it as a JSON number, not a string.
     */
    @SerializedName("pageNo")
    private int pageNo;

    @SerializedName("lang")
    private String lang;

    /**
     * The field is named status, but the annotation writes it under the key Status.
     */
    @SerializedName("Status")
    private String status;

    public  BeanEservicefollowUp(String qid, String CustomerNumber, String ParentNumber, String RequestID, String ServiceType, int pageNo, String lang,String status) {
        this.qid = qid;
        this.CustomerNumber = CustomerNumber;
        this.ParentNumber = ParentNumber;
        this.RequestID = RequestID;
        this.ServiceType = ServiceType;
        this.pageNo = pageNo;
        this.lang = lang;
        this.status = status;
    }
}
