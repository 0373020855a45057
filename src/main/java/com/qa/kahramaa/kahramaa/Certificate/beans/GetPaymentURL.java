/*
 * Builds the request body for fetching a payment URL. The constructor takes the meter and
 * electricity numbers, language, email and certificate type, and Gson writes each field under its
 * @SerializedName key.
 */
package com.qa.kahramaa.kahramaa.Certificate.beans;

import com.google.gson.annotations.SerializedName;

public class GetPaymentURL {

    public String getCertType() {
        return certType;
    }

    public void setCertType(String certType) {
        this.certType = certType;
    }

    /**
     * Sent under the ToWhom key. Renaming the Java field leaves the output unchanged, but changing
     * the annotation changes the key that is sent.
     */
    @SerializedName("ToWhom")
    private String certType;

    @SerializedName("ElectricityNumber")
    private String meterNumber;

    public String getMeterNumber() {
        return meterNumber;
    }

    public void setMeterNumber(String meterNumber) {
        this.meterNumber = meterNumber;
    }

    @SerializedName("ElectrictyNumber")
    private String electrictyNumber;

    public String getElectrictyNumber() {
        return electrictyNumber;
    }

    public void setElectrictyNumber(String electrictyNumber) {
        this.electrictyNumber = electrictyNumber;
    }

    @SerializedName("Language")
    private String language;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    @SerializedName("CustomerEmail")
    private String email;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * The arguments come in a different order from the fields. The first goes out as
     * ElectricityNumber and the second as ElectrictyNumber, so swapping them swaps the keys the
     * values are sent under.
     */
    public GetPaymentURL(String meterNumber, String electrictyNumber, String language, String email, String certType) {
        this.meterNumber = meterNumber;
        this.language = language;
        this.email = email;
        this.certType = certType;
        this.electrictyNumber = electrictyNumber;
    }





}
