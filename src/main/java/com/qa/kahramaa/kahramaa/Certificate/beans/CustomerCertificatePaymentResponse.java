/*
 * Holds the JSON reply to a customer certificate payment call, where Data is a String and the
 * error fields are untyped. Gson fills each field from the key named in its @SerializedName, and
 * keys absent from the reply leave null.
 */
package com.qa.kahramaa.kahramaa.Certificate.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class  CustomerCertificatePaymentResponse {

        /**
         * Both message fields are Object, so Gson keeps a JSON string as a String, turns a number
         * into a Double and turns an object into a map. Callers must check the type before
         * casting.
         */
        @SerializedName("ARErrorMessage")
        @Expose
        private Object aRErrorMessage;
        @SerializedName("ENErrorMessage")
        @Expose
        private Object eNErrorMessage;
        @SerializedName("ErrorCode")
        @Expose
        private Integer errorCode;
        @SerializedName("ErrorMessageDetails")
        @Expose
        private Object errorMessageDetails;
        @SerializedName("Data")
        @Expose
        private String data;

        public Object getARErrorMessage() {
            return aRErrorMessage;
        }

        public void setARErrorMessage(Object aRErrorMessage) {
            this.aRErrorMessage = aRErrorMessage;
        }

        public Object getENErrorMessage() {
            return eNErrorMessage;
        }

        public void setENErrorMessage(Object eNErrorMessage) {
            this.eNErrorMessage = eNErrorMessage;
        }

        public Integer getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(Integer errorCode) {
            this.errorCode = errorCode;
        }

        public Object getErrorMessageDetails() {
            return errorMessageDetails;
        }

        public void setErrorMessageDetails(Object errorMessageDetails) {
            this.errorMessageDetails = errorMessageDetails;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }


}
