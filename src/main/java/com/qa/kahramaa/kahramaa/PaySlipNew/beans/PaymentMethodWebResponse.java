/*
 * Receives which payment cards the server allows. Gson fills the error fields and a nested Data
 * object holding two boolean flags. getData() returns null when the reply has no Data key.
 */
package com.qa.kahramaa.kahramaa.PaySlipNew.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaymentMethodWebResponse implements Serializable {

    /**
     * Typed Object, so Gson stores whatever JSON shape arrives: a String for text, a Double for a
     * number, a map or list for an object or array, or null.
     */
    @Expose
    @SerializedName("ARErrorMessage")
    private Object aRErrorMessage;
    @Expose
    @SerializedName("Data")
    private Data data;
    @Expose
    @SerializedName("ENErrorMessage")
    private Object eNErrorMessage;
    /**
     * A primitive long, so a missing ErrorCode reads as 0.
     */
    @Expose
    @SerializedName("ErrorCode")
    private long errorCode;
    @Expose
    @SerializedName("ErrorMessageDetails")
    private Object errorMessageDetails;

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

    public long getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(long errorCode) {
        this.errorCode = errorCode;
    }

    public Object getErrorMessageDetails() {
        return errorMessageDetails;
    }

    public void setErrorMessageDetails(Object errorMessageDetails) {
        this.errorMessageDetails = errorMessageDetails;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class Data implements Serializable{

        /**
         * Primitive boolean, so a reply missing this key or EnableDebitCard reads as false, the
         * same as an explicit false.
         */
        @Expose
        @SerializedName("EnableCreditCard")
        private boolean enableCreditCard;

        public boolean isEnableCreditCard() {
            return enableCreditCard;
        }

        public void setEnableCreditCard(boolean enableCreditCard) {
            this.enableCreditCard = enableCreditCard;
        }

        public boolean isEnableDebitCard() {
            return enableDebitCard;
        }

        public void setEnableDebitCard(boolean enableDebitCard) {
            this.enableDebitCard = enableDebitCard;
        }

        @Expose
        @SerializedName("EnableDebitCard")
        private boolean enableDebitCard;

    }
}
