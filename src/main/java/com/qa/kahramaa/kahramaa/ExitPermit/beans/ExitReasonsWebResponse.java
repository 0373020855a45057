/*
 * Gson target for a reply that lists reasons. It has the same four error fields as the apply
 * reply, plus a Data array. Each array element becomes a Reasons object with an id and a
 * description, both held as strings.
 */
package com.qa.kahramaa.kahramaa.ExitPermit.beans;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ExitReasonsWebResponse {

    @SerializedName("ErrorCode")
    private String errorCode;
    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;
    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;
    @SerializedName("ErrorMessageDetails")
    private String ErrorMessageDetails;
    /**
     * Null when the key is missing or JSON null, and an empty list when the array is empty, so
     * callers need to handle both cases.
     */
    @SerializedName("Data")
    private ArrayList<Reasons> data;

    /**
     * @return The errorCode
     */
    public String getErrorCode() {
        return errorCode;
    }

    /**
     * @param errorCode The ErrorCode
     */
    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * @return The ARErrorMessage
     */
    public String getARErrorMessage() {
        return ARErrorMessage;
    }

    /**
     * @param ARErrorMessage The ARErrorMessage
     */
    public void setARErrorMessage(String ARErrorMessage) {
        this.ARErrorMessage = ARErrorMessage;
    }

    /**
     * @return The ENErrorMessage
     */
    public String getENErrorMessage() {
        return ENErrorMessage;
    }

    /**
     * @param ENErrorMessage The ENErrorMessage
     */
    public void setENErrorMessage(String ENErrorMessage) {
        this.ENErrorMessage = ENErrorMessage;
    }

    /**
     * @return The ErrorMessageDetails
     */
    public String getErrorMessageDetails() {
        return ErrorMessageDetails;
    }

    /**
     * @param ErrorMessageDetails The ErrorMessageDetails
     */
    public void setErrorMessageDetails(String ErrorMessageDetails) {
        this.ErrorMessageDetails = ErrorMessageDetails;
    }

    /**
     * @return The data
     */
    public ArrayList<Reasons> getData() {
        return data;
    }

    /**
     * @param data The Data
     */
    public void setData(ArrayList<Reasons> data) {
        this.data = data;
    }

    /**
     * An inner class, not a static one, so code outside can only create an instance through an
     * instance of the enclosing class.
     */
    public class Reasons {
        @SerializedName("TYPEDESCRIPTION")
        private String TYPEDESCRIPTION;
        /**
         * A String even if the JSON holds a number: Gson reads a JSON number into a String field
         * as its text, for example 3 becomes "3".
         */
        @SerializedName("TYPEID")
        private String TYPEID;

        /**
         * @return The TYPEID
         */
        public String getTYPEID() {
            return TYPEID;
        }

        /**
         * @param TYPEID The TYPEID
         */
        public void setTYPEID(String TYPEID) {
            this.TYPEID = TYPEID;
        }

        /**
         * @return The TYPEDESCRIPTION
         */
        public String getTYPEDESCRIPTION() {
            return TYPEDESCRIPTION;
        }

        /**
         * @param TYPEDESCRIPTION The TYPEDESCRIPTION
         */
        public void setTYPEDESCRIPTION(String TYPEDESCRIPTION) {
            this.TYPEDESCRIPTION = TYPEDESCRIPTION;
        }

    }
}
