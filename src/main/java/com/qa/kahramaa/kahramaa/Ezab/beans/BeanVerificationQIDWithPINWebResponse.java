package com.qa.kahramaa.kahramaa.Ezab.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of /VerificationQIDWithPIN: the customer's contract and the sewerage PINs registered to
 * the QID. Data or its Pin list is null when the QID has none. Serializable, as it travels in
 * EzabRequestFragment's arguments.
 */
public class BeanVerificationQIDWithPINWebResponse implements Serializable {
    @SerializedName("Data")
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        @SerializedName("Pin")
        private ArrayList<String> pin;
        @SerializedName("CustomerID")
        private String customerID;
        @SerializedName("CustomerName")
        private String customerName;
        @SerializedName("ContractStartDate")
        private String contractStartDate;
        @SerializedName("ContractEndDate")
        private String contractEndDate;

        public ArrayList<String> getPin() {
            return pin;
        }

        public String getCustomerID() {
            return customerID;
        }

        public String getCustomerName() {
            return customerName;
        }

        public String getContractStartDate() {
            return contractStartDate;
        }

        public String getContractEndDate() {
            return contractEndDate;
        }
    }
}
