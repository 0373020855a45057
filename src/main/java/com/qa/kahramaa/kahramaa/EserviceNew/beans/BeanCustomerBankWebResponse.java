/*
 * Gson-mapped reply holding Arabic and English error messages, an error code, error details and a
 * Data list of bank entries, each with Arabic and English bank names and an IBAN.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.beans;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BeanCustomerBankWebResponse {

    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;

    public String getARErrorMessage() {
        return this.ARErrorMessage;
    }

    public void setARErrorMessage(String ARErrorMessage) {
        this.ARErrorMessage = ARErrorMessage;
    }

    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;

    public String getENErrorMessage() {
        return this.ENErrorMessage;
    }

    public void setENErrorMessage(String ENErrorMessage) {
        this.ENErrorMessage = ENErrorMessage;
    }

    /**
     * Held as a String, unlike the long in BeanCancelResponse, so callers compare it as text.
     */
    @SerializedName("ErrorCode")
    private String ErrorCode;

    public String getErrorCode() {
        return this.ErrorCode;
    }

    public void setErrorCode(String ErrorCode) {
        this.ErrorCode = ErrorCode;
    }

    @SerializedName("ErrorMessageDetails")
    private String ErrorMessageDetails;

    public String getErrorMessageDetails() {
        return this.ErrorMessageDetails;
    }

    public void setErrorMessageDetails(String ErrorMessageDetails) {
        this.ErrorMessageDetails = ErrorMessageDetails;
    }

    /**
     * Stays null when the reply has no Data key, and is an empty list when Data is an empty array.
     */
    @SerializedName("Data")
    private ArrayList<BeanCustomerBank> Data;

    public ArrayList<BeanCustomerBank> getData() {
        return this.Data;
    }

    public void setData(ArrayList<BeanCustomerBank> Data) {
        this.Data = Data;
    }

    /**
     * Inner class that has the same name as the top-level BeanCustomerBank in this package; inside
     * this file the name means this nested type, so getData returns bank entries, not customer
     * request beans.
     */
    public class BeanCustomerBank {

        @SerializedName("BankName_Ar")
        private String BankName_Ar;

        public String getBankName_Ar() {
            return this.BankName_Ar;
        }

        public void setBankName_Ar(String BankName_Ar) {
            this.BankName_Ar = BankName_Ar;
        }

        @SerializedName("BankName_En")
        private String BankName_En;

        public String getBankName_En() {
            return this.BankName_En;
        }

        public void setBankName_En(String BankName_En) {
            this.BankName_En = BankName_En;
        }

        @SerializedName("IBAN")
        private String IBAN;

        public String getIBAN() {
            return this.IBAN;
        }

        public void setIBAN(String IBAN) {
            this.IBAN = IBAN;
        }

    }
}
