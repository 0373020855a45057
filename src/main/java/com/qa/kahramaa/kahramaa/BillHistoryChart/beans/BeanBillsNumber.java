/*
 * Wraps a list of bill number strings, so Gson writes a JSON object with that array under the key
 * BeanBillsNumber.
 */
package com.qa.kahramaa.kahramaa.BillHistoryChart.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BeanBillsNumber {
    @SerializedName("BeanBillsNumber")
    private List<String> BillsNumber;

    /**
     * Keeps the caller's list reference, so later changes to that list show up in what is
     * serialized.
     */
    public BeanBillsNumber(List<String> billsNumber) {
        BillsNumber = billsNumber;
    }

    public List<String> getBillsNumber() {
        return BillsNumber;
    }

    public void setBillsNumber(List<String> billsNumber) {
        BillsNumber = billsNumber;
    }
}
