/*
 * Response wrapper that Gson fills with an integer ErrorCode and a Data object. The object's only
 * entry, ENABLE_MOVEIN, is kept as a String rather than a boolean.
 */
package com.qa.kahramaa.kahramaa.Customer.beans;

import com.google.gson.annotations.SerializedName;

public class BeanCustomerNonLoggedInStatus {


    @SerializedName("Data")
    public CustomerFlags Data;

    public int getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(int errorCode) {
        ErrorCode = errorCode;
    }

    /**
     * An int, so a response without ErrorCode reads as 0.
     */
    @SerializedName("ErrorCode")
    private int ErrorCode;

    public CustomerFlags getData() {
        return Data;
    }

    public void setData(CustomerFlags data) {
        Data = data;
    }

    public class CustomerFlags{

        /**
         * Stored as the text the server sent; callers must interpret it themselves, and it is null
         * when the key is absent.
         */
        @SerializedName("ENABLE_MOVEIN")
        private String ENABLE_MOVEIN;

        public String getENABLE_MOVEIN() {
            return ENABLE_MOVEIN;
        }

        public void setENABLE_MOVEIN(String ENABLE_MOVEIN) {
            this.ENABLE_MOVEIN = ENABLE_MOVEIN;
        }
    }

}
