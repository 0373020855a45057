/*
 * Request body for a certificate, holding the customer QID, an electricity number, an email, a
 * language and a certificate type. Gson writes each field under the exact key in its
 * @SerializedName, "ElectrictyNumber" included, so changing an annotation changes what is sent.
 */
package com.qa.kahramaa.kahramaa.Certificate.beans;

import com.google.gson.annotations.SerializedName;

public class BeanCertificateRequest {
    @SerializedName("CustomerQID")
    private String CustomerQID;
    @SerializedName("ElectrictyNumber")
    private String ElectrictyNumber;
    @SerializedName("CustomerEmail")
    private String CustomerEmail;
    @SerializedName("Language")
    private String Language;
    @SerializedName("CertificateType")
    private String CertificateType;

    /**
     * Five String arguments in the order QID, electricity number, email, language, certificate
     * type; a swap compiles silently and sends values under the wrong keys.
     */
    public BeanCertificateRequest(String customerQID, String electrictyNumber, String customerEmail, String language, String certificateType) {
        CustomerQID = customerQID;
        ElectrictyNumber = electrictyNumber;
        CustomerEmail = customerEmail;
        Language = language;
        CertificateType = certificateType;
    }

    public String getCustomerQID() {
        return CustomerQID;
    }

    public void setCustomerQID(String customerQID) {
        CustomerQID = customerQID;
    }

    public String getElectrictyNumber() {
        return ElectrictyNumber;
    }

    public void setElectrictyNumber(String electrictyNumber) {
        ElectrictyNumber = electrictyNumber;
    }

    public String getCustomerEmail() {
        return CustomerEmail;
    }

    public void setCustomerEmail(String customerEmail) {
        CustomerEmail = customerEmail;
    }

    public String getLanguage() {
        return Language;
    }

    public void setLanguage(String language) {
        Language = language;
    }

    public String getCertificateType() {
        return CertificateType;
    }

    public void setCertificateType(String certificateType) {
        CertificateType = certificateType;
    }
}
