/*
 * Holds a query that Gson maps to the keys QID, Parent_Number, Customer_Number, Mode, Index and
 * Records. These keys use underscores, unlike most beans in this package. The class is
 * Serializable, and its fields can be read and changed after construction, except index, which has
 * a setter but no getter.
 */
package com.qa.kahramaa.kahramaa.OutstandingBills.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BeanOutstanding implements Serializable {

    @Expose
    @SerializedName("QID")
    private String qID;
    @Expose
    @SerializedName("Parent_Number")
    private String parentNumber;
    @Expose
    @SerializedName("Customer_Number")
    private String customerNumber;
    @Expose
    @SerializedName("Mode")
    private String mode;
    /**
     * Boxed Integer fields: the constructor always fills them from int arguments, so they are null
     * only if a setter is later given null.
     */
    @Expose
    @SerializedName("Index")
    private Integer index;
    @Expose
    @SerializedName("Records")
    private Integer records;

    public void setIndex(Integer index) {
        this.index = index;
    }

    public void setRecords(Integer records) {
        this.records = records;
    }

    public BeanOutstanding(String qID, String parentNumber, String customerNumber, String mode, int index, int records) {
        this.qID = qID;
        this.parentNumber = parentNumber;
        this.customerNumber = customerNumber;
        this.mode = mode;
        this.index = index;
        this.records = records;
    }

    public String getQID() {
        return qID;
    }

    public void setQID(String qID) {
        this.qID = qID;
    }

    public String getParentNumber() {
        return parentNumber;
    }

    public void setParentNumber(String parentNumber) {
        this.parentNumber = parentNumber;
    }

    public String getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public Integer getRecords() {
        return records;
    }

    /**
     * Overloads setRecords(Integer). A call with an int literal such as setRecords(20) picks this
     * version, while a call with an Integer variable picks the other; both store into the same
     * field.
     */
    public void setRecords(int records) {
        this.records = records;
    }
}
