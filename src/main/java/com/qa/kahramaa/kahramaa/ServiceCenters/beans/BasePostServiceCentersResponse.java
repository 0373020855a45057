/*
 * Holds the decoded reply of a service-center lookup. Gson fills the annotated fields by their
 * JSON keys; callers check the error fields, then walk getData for one PostServiceCentersResponse
 * per row. Both this class and its element type are Serializable, so a decoded list can be passed
 * on whole through Java serialization.
 */
package com.qa.kahramaa.kahramaa.ServiceCenters.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings("WeakerAccess")
public class BasePostServiceCentersResponse implements Serializable {

    @Expose
    @SerializedName("ARErrorMessage")
    private Object aRErrorMessage;
    @Expose
    @SerializedName("ENErrorMessage")
    private Object eNErrorMessage;
    /**
     * Boxed type, so a reply without "ErrorCode" leaves this null, and unboxing it to int would
     * then throw.
     */
    @Expose
    @SerializedName("ErrorCode")
    private Integer errorCode;
    @Expose
    @SerializedName("ErrorMessageDetails")
    private Object errorMessageDetails;
    /**
     * Starts as an empty list, so a reply with no "Data" key still gives an empty list rather than
     * null. An explicit JSON null, or setData(null), does replace it with null.
     */
    @Expose
    @SerializedName("Data")
    private ArrayList<PostServiceCentersResponse> data = new ArrayList<>();
    @Expose
    @SerializedName("HasRows")
    private Boolean hasRows;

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

    public ArrayList<PostServiceCentersResponse> getData() {
        return data;
    }

    public void setData(ArrayList<PostServiceCentersResponse> data) {
        this.data = data;
    }

    public Boolean getHasRows() {
        return hasRows;
    }

    public void setHasRows(Boolean hasRows) {
        this.hasRows = hasRows;
    }
}
