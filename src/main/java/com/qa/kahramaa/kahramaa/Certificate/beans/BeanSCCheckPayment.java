/*
 * Holds one BatchRowId string, sent under "BatchRowId"; it is Serializable, so it can also be
 * stored in a Bundle.
 */
package com.qa.kahramaa.kahramaa.Certificate.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BeanSCCheckPayment implements Serializable {

    @SerializedName("BatchRowId")
    private String BatchRowId;

    public BeanSCCheckPayment(String batchRowId) {
        BatchRowId = batchRowId;
    }

    public String getBatchRowId() {
        return BatchRowId;
    }

    public void setBatchRowId(String batchRowId) {
        BatchRowId = batchRowId;
    }
}
