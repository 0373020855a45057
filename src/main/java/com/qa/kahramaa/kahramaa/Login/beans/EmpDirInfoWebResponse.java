/*
 * Models the JSON reply of an employee directory lookup as Gson builds it: an outer envelope with
 * a text ErrorCode, a HasRows flag, error messages and a Data list, and an inner EmpInfo record
 * for each employee row. Gson fills each field by its @SerializedName key and maps each element of
 * the Data array to an EmpInfo, which callers then read through getData and the EmpInfo getters.
 * Every EmpInfo value is kept as the raw string the service sent, and only getSUPER_NO reshapes
 * its value on the way out.
 */
package com.qa.kahramaa.kahramaa.Login.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Both this class and EmpInfo are Serializable, and ArrayList is too, so the whole reply, rows
 * included, can be written with Java serialization.
 */
public class EmpDirInfoWebResponse implements Serializable {
    /**
     * ErrorCode is kept as a String here, unlike the int codes in some sibling replies, so a
     * missing key yields null and comparisons are done on text.
     */
    @SerializedName("ErrorCode")
    private String errorCode;
    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;
    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;
    /**
     * HasRows is a boxed Boolean: it is null when the key is absent, so test it for null before
     * relying on true or false.
     */
    @SerializedName("HasRows")
    private Boolean HasRows;
    @SerializedName("ErrorMessageDetails")
    private String ErrorMessageDetails;
    /**
     * Holds the rows in the order of the JSON array; it is null when the reply has no Data key or
     * a JSON null, and an empty list for an empty array.
     */
    @SerializedName("Data")
    private ArrayList<EmpInfo> data;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getENErrorMessage() {
        return ENErrorMessage;
    }

    public void setENErrorMessage(String ENErrorMessage) {
        this.ENErrorMessage = ENErrorMessage;
    }

    public String getARErrorMessage() {
        return ARErrorMessage;
    }

    public void setARErrorMessage(String ARErrorMessage) {
        this.ARErrorMessage = ARErrorMessage;
    }

    public String getErrorMessageDetails() {
        return ErrorMessageDetails;
    }

    public void setErrorMessageDetails(String errorMessageDetails) {
        ErrorMessageDetails = errorMessageDetails;
    }

    public Boolean getHasRows() {
        return HasRows;
    }

    public void setHasRows(Boolean hasRows) {
        HasRows = hasRows;
    }

    /**
     * Returns the list itself, not a copy, so changes a caller makes to it are seen through this
     * response object.
     */
    public ArrayList<EmpInfo> getData() {
        return data;
    }

    /**
     * Replaces the list reference outright; the previous list is neither merged nor copied.
     */
    public void setData(ArrayList<EmpInfo> data) {
        this.data = data;
    }

    /**
     * One employee row; every field is a String, including those that look numeric or like dates,
     * so any parsing is left to the caller.
     */
    public class EmpInfo implements Serializable {
        @SerializedName("YAAN8")
        private String YAAN8;
        /**
         * ENG_NAME and ARABIC_NAME, like the POSITIONTITLE and DEPT_DESC fields and their _AR
         * twins, are stored side by side; no getter chooses between them by language.
         */
        @SerializedName("ENG_NAME")
        private String ENG_NAME;
        @SerializedName("ARABIC_NAME")
        private String ARABIC_NAME;
        @SerializedName("MOBILE")
        private String MOBILE;
        @SerializedName("FAX")
        private String FAX;
        @SerializedName("WORKPHONE")
        private String WORKPHONE;
        @SerializedName("POSITIONTITLE")
        private String POSITIONTITLE;
        @SerializedName("POSITIONTITLE_AR")
        private String POSITIONTITLE_AR;
        @SerializedName("DIRECT_DESC")
        private String DIRECT_DESC;
        @SerializedName("DEPT_DESC")
        private String DEPT_DESC;
        @SerializedName("DEPT_DESC_AR")
        private String DEPT_DESC_AR;
        @SerializedName("SEC_DESC")
        private String SEC_DESC;
        @SerializedName("UNITT_DESC")
        private String UNITT_DESC;
        @SerializedName("SUPER")
        private String SUPER;
        /**
         * Stored exactly as received; the getter, not the setter, turns it into a whole-number
         * string.
         */
        @SerializedName("SUPER_NO")
        private String SUPER_NO;
        @SerializedName("CATEGORY")
        private String CATEGORY;
        @SerializedName("APPERSAL_ALLOWED")
        private String APPERSAL_ALLOWED;
        /**
         * Gson matches keys exactly, so the annotation strings here must stay identical to what
         * the service sends, whatever the Java names become.
         */
        @SerializedName("PA_TOTLA_SCORE")
        private String PA_TOTLA_SCORE;
        @SerializedName("PA_ACTION")
        private String PA_ACTION;
        /**
         * PA_ACTION_DATE and GRIEVANCE_DATE hold date text as sent; no date type or format is
         * imposed here.
         */
        @SerializedName("PA_ACTION_DATE")
        private String PA_ACTION_DATE;
        @SerializedName("APPERSAL_STATUS")
        private String APPERSAL_STATUS;
        @SerializedName("PA_VIEWD")
        private String PA_VIEWD;
        @SerializedName("GRIEVANCE_APPEARANCE")
        private String GRIEVANCE_APPEARANCE;
        @SerializedName("GRIEVANCE_SUBMITTED")
        private String GRIEVANCE_SUBMITTED;
        @SerializedName("GRIEVANCE_DATE")
        private String GRIEVANCE_DATE;
        /**
         * Flags such as GRIEVANCE_ENABLED and DELEGATE_ENABLED are strings, not booleans, so
         * callers compare their text, and a missing key leaves null.
         */
        @SerializedName("GRIEVANCE_ENABLED")
        private String GRIEVANCE_ENABLED;
        @SerializedName("DELEGATE_ENABLED")
        private String DELEGATE_ENABLED;
        @SerializedName("EMPLOYEENATIONALITY")
        private String EMPLOYEENATIONALITY;
        @SerializedName("ADDRESS_SUBMITTED")
        private String addressSubmitted;
        @SerializedName("BOUNCE_TAKEN")
        private String bonusTaken;
        /**
         * Kept as text; no numeric conversion happens on read or write.
         */
        @SerializedName("BASIC_SALARY")
        private String basicSalary;

        public String getEMPLOYEENATIONALITY() {
            return EMPLOYEENATIONALITY;
        }

        public void setEMPLOYEENATIONALITY(String EMPLOYEENATIONALITY) {
            this.EMPLOYEENATIONALITY = EMPLOYEENATIONALITY;
        }

        public String getYAAN8() {
            return YAAN8;
        }

        public void setYAAN8(String YAAN8) {
            this.YAAN8 = YAAN8;
        }

        public String getENG_NAME() {
            return ENG_NAME;
        }

        public void setENG_NAME(String ENG_NAME) {
            this.ENG_NAME = ENG_NAME;
        }

        public String getARABIC_NAME() {
            return ARABIC_NAME;
        }

        public void setARABIC_NAME(String ARABIC_NAME) {
            this.ARABIC_NAME = ARABIC_NAME;
        }

        public String getMOBILE() {
            return MOBILE;
        }

        public void setMOBILE(String MOBILE) {
            this.MOBILE = MOBILE;
        }

        public String getFAX() {
            return FAX;
        }

        public void setFAX(String FAX) {
            this.FAX = FAX;
        }

        public String getWORKPHONE() {
            return WORKPHONE;
        }

        public void setWORKPHONE(String WORKPHONE) {
            this.WORKPHONE = WORKPHONE;
        }

        public String getPOSITIONTITLE() {
            return POSITIONTITLE;
        }

        public void setPOSITIONTITLE(String POSITIONTITLE) {
            this.POSITIONTITLE = POSITIONTITLE;
        }

        public String getPOSITIONTITLE_AR() {
            return POSITIONTITLE_AR;
        }

        public void setPOSITIONTITLE_AR(String POSITIONTITLE_AR) {
            this.POSITIONTITLE_AR = POSITIONTITLE_AR;
        }

        public String getDIRECT_DESC() {
            return DIRECT_DESC;
        }

        public void setDIRECT_DESC(String DIRECT_DESC) {
            this.DIRECT_DESC = DIRECT_DESC;
        }

        public String getDEPT_DESC() {
            return DEPT_DESC;
        }

        public void setDEPT_DESC(String DEPT_DESC) {
            this.DEPT_DESC = DEPT_DESC;
        }

        public String getDEPT_DESC_AR() {
            return DEPT_DESC_AR;
        }

        public void setDEPT_DESC_AR(String DEPT_DESC_AR) {
            this.DEPT_DESC_AR = DEPT_DESC_AR;
        }

        public String getSEC_DESC() {
            return SEC_DESC;
        }

        public void setSEC_DESC(String SEC_DESC) {
            this.SEC_DESC = SEC_DESC;
        }

        public String getUNITT_DESC() {
            return UNITT_DESC;
        }

        public void setUNITT_DESC(String UNITT_DESC) {
            this.UNITT_DESC = UNITT_DESC;
        }

        public String getSUPER() {
            return SUPER;
        }

        public void setSUPER(String SUPER) {
            this.SUPER = SUPER;
        }

        public String getCATEGORY() {
            return CATEGORY;
        }

        public void setCATEGORY(String CATEGORY) {
            this.CATEGORY = CATEGORY;
        }

        public String getPA_TOTLA_SCORE() {
            return PA_TOTLA_SCORE;
        }

        public void setPA_TOTLA_SCORE(String PA_TOTLA_SCORE) {
            this.PA_TOTLA_SCORE = PA_TOTLA_SCORE;
        }

        public String getPA_ACTION() {
            return PA_ACTION;
        }

        public void setPA_ACTION(String PA_ACTION) {
            this.PA_ACTION = PA_ACTION;
        }

        public String getPA_ACTION_DATE() {
            return PA_ACTION_DATE;
        }

        public void setPA_ACTION_DATE(String PA_ACTION_DATE) {
            this.PA_ACTION_DATE = PA_ACTION_DATE;
        }

        public String getAPPERSAL_STATUS() {
            return APPERSAL_STATUS;
        }

        public void setAPPERSAL_STATUS(String APPERSAL_STATUS) {
            this.APPERSAL_STATUS = APPERSAL_STATUS;
        }

        public String getPA_VIEWD() {
            return PA_VIEWD;
        }

        public void setPA_VIEWD(String PA_VIEWD) {
            this.PA_VIEWD = PA_VIEWD;
        }

        public String getGRIEVANCE_APPEARANCE() {
            return GRIEVANCE_APPEARANCE;
        }

        public void setGRIEVANCE_APPEARANCE(String GRIEVANCE_APPEARANCE) {
            this.GRIEVANCE_APPEARANCE = GRIEVANCE_APPEARANCE;
        }

        public String getAddressSubmitted() {
            return addressSubmitted;
        }

        public void setAddressSubmitted(String addressSubmitted) {
            this.addressSubmitted = addressSubmitted;
        }

        public String getGRIEVANCE_ENABLED() {
            return GRIEVANCE_ENABLED;
        }

        public void setGRIEVANCE_ENABLED(String GRIEVANCE_ENABLED) {
            this.GRIEVANCE_ENABLED = GRIEVANCE_ENABLED;
        }

        public String getBonusTaken() {
            return bonusTaken;
        }

        public void setBonusTaken(String bonusTaken) {
            this.bonusTaken = bonusTaken;
        }

        public String getBasicSalary() {
            return basicSalary;
        }

        public void setBasicSalary(String basicSalary) {
            this.basicSalary = basicSalary;
        }

        public String getGRIEVANCE_SUBMITTED() {
            return GRIEVANCE_SUBMITTED;
        }

        public void setGRIEVANCE_SUBMITTED(String GRIEVANCE_SUBMITTED) {
            this.GRIEVANCE_SUBMITTED = GRIEVANCE_SUBMITTED;
        }

        public String getGRIEVANCE_DATE() {
            return GRIEVANCE_DATE;
        }

        public void setGRIEVANCE_DATE(String GRIEVANCE_DATE) {
            this.GRIEVANCE_DATE = GRIEVANCE_DATE;
        }

        public String getAPPERSAL_ALLOWED() {
            return APPERSAL_ALLOWED;
        }

        public void setAPPERSAL_ALLOWED(String APPERSAL_ALLOWED) {
            this.APPERSAL_ALLOWED = APPERSAL_ALLOWED;
        }

        /**
         * Converts the stored text through Double and truncates it to an int, so "1234.0" reads as
         * "1234" and "1234.7" also reads as "1234"; a null field reads as "--".
         */
        public String getSUPER_NO() {
            if (SUPER_NO != null) {
                // Text that is not a number makes the Double constructor throw
                // NumberFormatException, which this getter does not catch; values beyond the int
                // range are clamped by intValue to Integer.MAX_VALUE or Integer.MIN_VALUE.
                Double d = new Double(SUPER_NO);
                if (d != null) return String.valueOf(d.intValue());
            }
            return "--";
        }

        /**
         * Stores the raw text; the value is only parsed when getSUPER_NO is called, so a bad value
         * fails then rather than here.
         */
        public void setSUPER_NO(String SUPER_NO) {
            this.SUPER_NO = SUPER_NO;
        }

        /**
         * Returns the raw flag text unchanged, as every getter in EmpInfo does except getSUPER_NO.
         */
        public String getDELEGATE_ENABLED() {
            return DELEGATE_ENABLED;
        }

        public void setDELEGATE_ENABLED(String DELEGATE_ENABLED) {
            this.DELEGATE_ENABLED = DELEGATE_ENABLED;
        }
    }
}
