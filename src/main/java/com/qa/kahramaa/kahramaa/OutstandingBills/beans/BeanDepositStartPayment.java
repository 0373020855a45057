/*
 * Holds a QID, customer number, list of ElectNumbers and serial number that Gson maps to the
 * annotated keys, all set once in the constructor.
 */
package com.qa.kahramaa.kahramaa.OutstandingBills.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BeanDepositStartPayment {

    @SerializedName("QID")
    private String QID;

    @SerializedName("CustomerNumber")
    private String CustomerNumber;

    /**
     * The caller's list is stored, not copied, so edits made to it before serialization appear in
     * the JSON array.
     */
    @SerializedName("ElectNumbers")
    private List<String> ElectNumbers;

    @SerializedName("SerialNumber")
    private String serialNumber;


    public BeanDepositStartPayment(String QID, String customerNumber, List<String> electNumbers, String serialNumber) {
        this.QID = QID;
        CustomerNumber = customerNumber;
        ElectNumbers = electNumbers;
        this.serialNumber = serialNumber;
    }
}
