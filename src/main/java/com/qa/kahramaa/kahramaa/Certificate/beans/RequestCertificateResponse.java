package com.qa.kahramaa.kahramaa.Certificate.beans;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of .../service-connection-date-certificate/request-certificate: status 0 when done; in
 * download mode data.payment_status holds the address of the certificate file.
 */
public class RequestCertificateResponse {
    @SerializedName("status")
    private int status;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private Certificate data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Certificate getData() {
        return data;
    }

    public static class Certificate {
        @SerializedName("payment_status")
        private String paymentStatus;

        public String getPaymentStatus() {
            return paymentStatus;
        }
    }
}
