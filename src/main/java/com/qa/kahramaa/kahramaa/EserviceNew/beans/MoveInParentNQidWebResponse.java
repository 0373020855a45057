/*
 * Models a service reply made of an error envelope (a code plus Arabic and English messages and
 * details) and a Data payload describing a QID. Gson fills every field by its @SerializedName key.
 * The nested classes mirror the JSON nesting: Data is a QidResponse, which holds yes/no flags, an
 * exemption count and a list of QTRExemptionReasons.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MoveInParentNQidWebResponse {

    /**
     * The error code and messages are plain strings that nothing here interprets, so whoever reads
     * them decides whether the reply succeeded.
     */
    @SerializedName("ErrorCode")
    private String ErrorCode;

    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;

    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;

    @SerializedName("ErrorMessageDetails")
    private String ErrorMessageDetails;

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

    public void setErrorCode(String errorCode) {
        ErrorCode = errorCode;
    }

    public String getErrorMessageDetails() {
        return ErrorMessageDetails;
    }

    public void setErrorMessageDetails(String errorMessageDetails) {
        ErrorMessageDetails = errorMessageDetails;
    }

    /**
     * Data is public and also has accessors, so it can be read or replaced either way. It is null
     * when the reply carries no "Data" key.
     */
    @SerializedName("Data")
    public QidResponse Data;

    public QidResponse getData() {
        return Data;
    }

    public void setData(QidResponse data) {
        Data = data;
    }

    /**
     * QidResponse is a non-static inner class, so each instance is bound to an enclosing
     * MoveInParentNQidWebResponse. Code outside must write outer.new QidResponse() to build one.
     */
    public class QidResponse implements Serializable {
        /**
         * The answers IsQIDExist, IsQatari and IsQIDaCustomer are strings, so callers must compare
         * their exact text rather than test a boolean.
         */
        @SerializedName("IsQIDExist")
        private String IsQIDExist;

        @SerializedName("IsQatari")
        private String IsQatari;

        @SerializedName("IsQIDaCustomer")
        private String IsQIDaCustomer;

        /**
         * QTRExemptionCount is stored separately from the reasons list, and nothing here keeps it
         * equal to that list's size.
         */
        @SerializedName("QTRExemptionCount")
        private String  QTRExemptionCount;

        /**
         * The list is null, not empty, when the key is missing, so check for null before
         * iterating.
         */
        @SerializedName("QTRExemptionReasons")
        public ArrayList<QTRExemptionReasons> qTRExemptionReasons;

        public String getIsQIDExist() {
            return IsQIDExist;
        }

        public void setIsQIDExist(String isQIDExist) {
            IsQIDExist = isQIDExist;
        }

        public String getIsQatari() {
            return IsQatari;
        }

        public void setIsQatari(String isQatari) {
            IsQatari = isQatari;
        }

        public String getIsQIDaCustomer() {
            return IsQIDaCustomer;
        }

        public void setIsQIDaCustomer(String isQIDaCustomer) {
            IsQIDaCustomer = isQIDaCustomer;
        }

        public String getQTRExemptionCount() {
            return QTRExemptionCount;
        }

        public void setQTRExemptionCount(String QTRExemptionCount) {
            this.QTRExemptionCount = QTRExemptionCount;
        }


        @Expose
        @SerializedName("IsMarriageCertificateReq")
        private boolean isMarriageCertificateReq;

        public boolean isMarriageCertificateReq() {
            return isMarriageCertificateReq;
        }

        public void setMarriageCertificateReq(boolean marriageCertificateReq) {
            isMarriageCertificateReq = marriageCertificateReq;
        }

        /**
         * Each reason carries an ID and Arabic and English titles. As an inner class of
         * QidResponse, it needs a QidResponse instance to be created outside Gson.
         */
        public class QTRExemptionReasons implements Serializable {
            @SerializedName("TitleAr")
            private String TitleAr;

            @SerializedName("TitleEn")
            private String TitleEn;

            @SerializedName("ID")
            private String ID;

            public String getID() {
                return ID;
            }

            public void setID(String ID) {
                this.ID = ID;
            }

            public String getTitleAr() {
                return TitleAr;
            }

            public void setTitleAr(String titleAr) {
                TitleAr = titleAr;
            }

            public String getTitleEn() {
                return TitleEn;
            }

            public void setTitleEn(String titleEn) {
                TitleEn = titleEn;
            }
        }
    }


}
