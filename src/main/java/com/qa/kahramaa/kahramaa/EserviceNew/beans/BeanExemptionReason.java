/*
 * Receives an exemption-reasons response: error messages, an error code, error details, and a Data
 * object that Gson reads into the inner ExemptionReasons. ExemptionReasons holds a
 * marriage-certificate flag and a ConditionsList array, read into ExemptionReasonsList entries
 * that each carry Arabic and English descriptions and a code. Callers walk getqTRExemptionReasons
 * and then getExemptionReasonsList, and either step can yield null when its key is absent.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class BeanExemptionReason {


    public String getARErrorMessage() {
        return ARErrorMessage;
    }

    public void setARErrorMessage(String ARErrorMessage) {
        this.ARErrorMessage = ARErrorMessage;
    }

    public String getENErrorMessage() {
        return ENErrorMessage;
    }

    public void setENErrorMessage(String ENErrorMessage) {
        this.ENErrorMessage = ENErrorMessage;
    }

    public String getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(String ErrorCode) {
        this.ErrorCode = ErrorCode;
    }

    public String getErrorMessageDetails() {
        return ErrorMessageDetails;
    }

    public void setErrorMessageDetails(String ErrorMessageDetails) {
        this.ErrorMessageDetails = ErrorMessageDetails;
    }

    public ExemptionReasons getqTRExemptionReasons() {
        return qTRExemptionReasons;
    }

    public void setqTRExemptionReasons(ExemptionReasons qTRExemptionReasons) {
        this.qTRExemptionReasons = qTRExemptionReasons;
    }

    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;

    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;

    @SerializedName("ErrorCode")
    private String ErrorCode;

    @SerializedName("ErrorMessageDetails")
    private String ErrorMessageDetails;

    /**
     * Public, and also reached through getqTRExemptionReasons; it stays null when the response has
     * no Data key.
     */
    @SerializedName("Data")
    public BeanExemptionReason.ExemptionReasons qTRExemptionReasons;

    public class ExemptionReasons implements Serializable {

        /**
         * Named getIs rather than is, so its name mirrors the JSON key.
         */
        public boolean getIsMarriageCertificateReq() {
            return IsMarriageCertificateReq;
        }

        public void setIsMarriageCertificateReq(boolean IsMarriageCertificateReq) {
            this.IsMarriageCertificateReq = IsMarriageCertificateReq;
        }

        /**
         * A primitive boolean, so an absent key reads as false, the same as a certificate not
         * being required.
         */
        @SerializedName("IsMarriageCertificateReq")
        private boolean IsMarriageCertificateReq;

       /**
        * Public like Data. It holds null rather than an empty list when ConditionsList is missing,
        * so callers must check for null before iterating.
        */
       @SerializedName("ConditionsList")
       public ArrayList<ExemptionReasonsList> exemptionReasonsList;

        public ArrayList<ExemptionReasonsList> getExemptionReasonsList() {
            return exemptionReasonsList;
        }

        public void setExemptionReasonsList(ArrayList<ExemptionReasonsList> exemptionReasonsList) {
            this.exemptionReasonsList = exemptionReasonsList;
        }
    }

    /**
     * One condition entry: a code plus descriptions in both languages, all read as text.
     */
    public class ExemptionReasonsList implements Serializable {

        public String getArDesc() {
            return ArDesc;
        }

        public void setArDesc(String ArDesc) {
            this.ArDesc = ArDesc;
        }

        public String getEnDesc() {
            return EnDesc;
        }

        public void setEnDesc(String EnDesc) {
            this.EnDesc = EnDesc;
        }

        public String getCode() {
            return Code;
        }

        public void setCode(String Code) {
            this.Code = Code;
        }

        @SerializedName("ArDesc")
        private String ArDesc;

        @SerializedName("EnDesc")
        private String EnDesc;

        @SerializedName("Code")
        private String Code;
    }
}
