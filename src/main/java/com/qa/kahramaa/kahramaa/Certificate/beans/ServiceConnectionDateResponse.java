/*
 * Gson fills status, message and data from the JSON keys named in each SerializedName, parsing the
 * data object into the nested ConnectionDate. A reply with no data object leaves getData()
 * returning null, so callers read the status before the date fields.
 */
package com.qa.kahramaa.kahramaa.Certificate.beans;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of .../service-connection-date-certificate/request-date: status 0 with the connection
 * date, the conditions text (English and Arabic) and whether the certificate fee is paid.
 */
public class ServiceConnectionDateResponse {
    /**
     * Status is a primitive int, so a reply that omits the key reads as 0, the same value the
     * class comment gives for success.
     */
    @SerializedName("status")
    private int status;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private ConnectionDate data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ConnectionDate getData() {
        return data;
    }

    public static class ConnectionDate {
        @SerializedName("date")
        private String date;
        @SerializedName("condition_msg")
        private String condition_msg;
        @SerializedName("condition_msg_ar")
        private String condition_msg_ar;
        /**
         * Primitive boolean, so a missing payment_made key reads as false (not paid) rather than
         * null.
         */
        @SerializedName("payment_made")
        private boolean paymentMade;

        public String getDate() {
            return date;
        }

        public String getCondition_msg() {
            return condition_msg;
        }

        public String getCondition_msg_ar() {
            return condition_msg_ar;
        }

        public boolean getPaymentMade() {
            return paymentMade;
        }
    }
}
