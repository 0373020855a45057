/*
 * Holds only a QR code version and a bill id, written under the same QRCodeVersion and BillId keys
 * that BeanPostBillDetails uses.
 */
package com.qa.kahramaa.kahramaa.BillHistoryChart.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BeanPostBillDetails_V2 {

    @SerializedName("QRCodeVersion")
    @Expose
    private String qRCodeVersion;
    @SerializedName("BillId")
    @Expose
    private String billId;

    public BeanPostBillDetails_V2(String qRCodeVersion, String billId) {
        this.qRCodeVersion = qRCodeVersion;
        this.billId = billId;
    }

    public String getqRCodeVersion() {
        return qRCodeVersion;
    }

    public void setqRCodeVersion(String qRCodeVersion) {
        this.qRCodeVersion = qRCodeVersion;
    }

    /**
     * getBillNumber and setBillNumber read and write the billId field, which is serialized under
     * BillId.
     */
    public String getBillNumber() {
        return billId;
    }

    public void setBillNumber(String billId) {
        this.billId = billId;
    }


}
