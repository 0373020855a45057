/*
 * Gson target for a response whose Data is a list of certificate entries, each with a CertKey,
 * CertAr and CertEn string. The envelope fields are ARErrorMessage, ENErrorMessage, ErrorCode and
 * ErrorMessageDetails, matching the other response beans in this package. Getters and setters only
 * read and write fields.
 */
package com.qa.kahramaa.kahramaa.Certificate.beans;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BeanCertificateInfo {

    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;
    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;
    /**
     * A primitive int, so a missing ErrorCode reads as 0.
     */
    @SerializedName("ErrorCode")
    private int ErrorCode;
    @SerializedName("ErrorMessageDetails")
    private String ErrorMessageDetails;
    /**
     * Null when the JSON has no Data key; an empty JSON array gives an empty list.
     */
    @SerializedName("Data")
    private ArrayList<CertificateInfo> Data;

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

    public int getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(int ErrorCode) {
        this.ErrorCode = ErrorCode;
    }

    public String getErrorMessageDetails() {
        return ErrorMessageDetails;
    }

    public void setErrorMessageDetails(String ErrorMessageDetails) {
        this.ErrorMessageDetails = ErrorMessageDetails;
    }

    public ArrayList<CertificateInfo> getData() {
        return Data;
    }

    public void setData(ArrayList<CertificateInfo> Data) {
        this.Data = Data;
    }

    /**
     * An inner, non-static class, so creating one in code needs an enclosing BeanCertificateInfo
     * instance. Each entry keeps a CertKey together with its CertAr and CertEn strings.
     */
    public class CertificateInfo {

        @SerializedName("CertKey")
        private String CertKey;
        @SerializedName("CertAr")
        private String CertAr;
        @SerializedName("CertEn")
        private String CertEn;

        public String getCertAr() {
            return CertAr;
        }

        public void setCertAr(String certAr) {
            CertAr = certAr;
        }

        public String getCertEn() {
            return CertEn;
        }

        public void setCertEn(String certEn) {
            CertEn = certEn;
        }

        public String getCertKey() {
            return CertKey;
        }

        public void setCertKey(String certKey) {
            CertKey = certKey;
        }
    }
}
