/*
 * Gson model for the reply that lists premises types: an error code, English and Arabic messages,
 * and a Data list of BeanTariffMain. Those elements are the type TariffDetailFragment receives and
 * matches against the property type to show a title.
 */
package com.qa.kahramaa.kahramaa.Tarrif.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class TarrifMainWebResponse implements Serializable {

    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;

    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;

    @SerializedName("ErrorMessageDetails")
    private String ErrorMessageDetails;

    @SerializedName("ErrorCode")
    private String ErrorCode;

    /**
     * The public field and getData return the same list. Like the string fields, it is null when
     * its key is absent from the JSON.
     */
    @SerializedName("Data")
    public ArrayList<BeanTariffMain> Data;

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

    public ArrayList<BeanTariffMain> getData() {
        return Data;
    }

    public void setData(ArrayList<BeanTariffMain> data) {
        Data = data;
    }



}
