/*
 * Deserialized response for an employee address lookup: an error code, AR and EN messages, a
 * HasRows flag and a list of address records under Data. Gson matches each JSON key to the field
 * named in @SerializedName, so the upper-case keys of the nested records must match exactly.
 * Callers check the status fields first and then walk getData().
 */
package com.qa.kahramaa.kahramaa.Employee.beans;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EmpAddressInfoWebResponse {
    @SerializedName("ErrorCode")
    private String ErrorCode;

    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;

    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;

    @SerializedName("ErrorMessageDetails")
    private String ErrorMessageDetails;

    /**
     * Primitive boolean, so a missing HasRows key reads as false.
     */
    @SerializedName("HasRows")
    private boolean HasRows;

    /**
     * Null if the response omits "Data", while an empty JSON array gives an empty list, so callers
     * should check for null and for size before reading the first element.
     */
    @SerializedName("Data")
    private ArrayList<AddessInfo> Data;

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
     * Named getHasRows rather than isHasRows; callers must use this exact name.
     */
    public boolean getHasRows() {
        return HasRows;
    }

    public void setHasRows(boolean hasRows) {
        HasRows = hasRows;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes the caller makes alter this
     * response.
     */
    public ArrayList<AddessInfo> getData() {
        return Data;
    }

    public void setData(ArrayList<AddessInfo> data) {
        Data = data;
    }

    //Inner class

    public class AddessInfo {

        /**
         * Each AddessInfo is one address row. All its values, including numeric-looking ones such
         * as ZONENO and CUSTNO, are Strings, so leading zeros are kept and any parsing is left to
         * callers.
         */
        @SerializedName("QID")
        private String QID;

        /**
         * Names come under separate AR and EN keys, and AREANAME and DISTRICTNAME below are split
         * the same way.
         */
        @SerializedName("NAMEAR")
        private String NAMEAR;

        @SerializedName("NAMEEN")
        private String NAMEEN;

        @SerializedName("ZONENO")
        private String ZONENO;

        @SerializedName("STREETNO")
        private String STREETNO;

        @SerializedName("BUILDINGNO")
        private String BUILDINGNO;

        /**
         * Area and district each come as a number plus two name fields; nothing here ties a name
         * to its number, so they are only as consistent as the response that carried them.
         */
        @SerializedName("AREANO")
        private String AREANO;

        @SerializedName("AREANAMEAR")
        private String AREANAMEAR;

        @SerializedName("AREANAMEEN")
        private String AREANAMEEN;

        @SerializedName("DISTRICTNO")
        private String DISTRICTNO;

        @SerializedName("DISTRICTNAMEAR")
        private String DISTRICTNAMEAR;

        @SerializedName("DISTRICTNAMEEN")
        private String DISTRICTNAMEEN;

        /**
         * TENANT_NUM and PARENT_NUM are held as plain text, and this class enforces no relation
         * between them.
         */
        @SerializedName("TENANT_NUM")
        private String TENANT_NUM;

        @SerializedName("POBOX")
        private String POBOX;

        @SerializedName("CUSTNO")
        private String CUSTNO;

        @SerializedName("PARENT_NUM")
        private String PARENT_NUM;

        /**
         * Filled only when the response carries the UNITNO key; otherwise it stays null, like
         * every other String field in the row.
         */
        @SerializedName("UNITNO")
        private String UNITNO;

        public String getNAMEAR() {
            return NAMEAR;
        }

        public void setNAMEAR(String NAMEAR) {
            this.NAMEAR = NAMEAR;
        }

        public String getNAMEEN() {
            return NAMEEN;
        }

        public void setNAMEEN(String NAMEEN) {
            this.NAMEEN = NAMEEN;
        }

        public String getZONENO() {
            return ZONENO;
        }

        public void setZONENO(String ZONENO) {
            this.ZONENO = ZONENO;
        }

        public String getSTREETNO() {
            return STREETNO;
        }

        public void setSTREETNO(String STREETNO) {
            this.STREETNO = STREETNO;
        }

        public String getBUILDINGNO() {
            return BUILDINGNO;
        }

        public void setBUILDINGNO(String BUILDINGNO) {
            this.BUILDINGNO = BUILDINGNO;
        }

        public String getAREANO() {
            return AREANO;
        }

        public void setAREANO(String AREANO) {
            this.AREANO = AREANO;
        }

        public String getAREANAMEAR() {
            return AREANAMEAR;
        }

        public void setAREANAMEAR(String AREANAMEAR) {
            this.AREANAMEAR = AREANAMEAR;
        }

        public String getAREANAMEEN() {
            return AREANAMEEN;
        }

        public void setAREANAMEEN(String AREANAMEEN) {
            this.AREANAMEEN = AREANAMEEN;
        }

        public String getDISTRICTNO() {
            return DISTRICTNO;
        }

        public void setDISTRICTNO(String DISTRICTNO) {
            this.DISTRICTNO = DISTRICTNO;
        }

        public String getDISTRICTNAMEAR() {
            return DISTRICTNAMEAR;
        }

        public void setDISTRICTNAMEAR(String DISTRICTNAMEAR) {
            this.DISTRICTNAMEAR = DISTRICTNAMEAR;
        }

        public String getDISTRICTNAMEEN() {
            return DISTRICTNAMEEN;
        }

        public void setDISTRICTNAMEEN(String DISTRICTNAMEEN) {
            this.DISTRICTNAMEEN = DISTRICTNAMEEN;
        }

        public String getTENANT_NUM() {
            return TENANT_NUM;
        }

        public void setTENANT_NUM(String TENANT_NUM) {
            this.TENANT_NUM = TENANT_NUM;
        }

        public String getPOBOX() {
            return POBOX;
        }

        public void setPOBOX(String POBOX) {
            this.POBOX = POBOX;
        }

        public String getCUSTNO() {
            return CUSTNO;
        }

        public void setCUSTNO(String CUSTNO) {
            this.CUSTNO = CUSTNO;
        }

        public String getPARENT_NUM() {
            return PARENT_NUM;
        }

        public void setPARENT_NUM(String PARENT_NUM) {
            this.PARENT_NUM = PARENT_NUM;
        }

        public String getQID() {
            return QID;
        }
        /**
         * The UNITNO getter and setter are written on single lines between getQID and setQID, and
         * they work like the other accessors.
         */
        public String getUNITNO() {return UNITNO;}
        public void setUNITNO(String UNITNO) {this.UNITNO = UNITNO;}

        public void setQID(String QID) {
            this.QID = QID;
        }

    }
}
