/*
 * Request body holding qid, electricity_number and language. It uses lower-case JSON keys, unlike
 * the capitalised keys of most beans in this package, so the annotations must keep exactly these
 * spellings.
 */
package com.qa.kahramaa.kahramaa.Certificate.beans;

import com.google.gson.annotations.SerializedName;

public class BeanServiceConnectionCertificateDate {

    @SerializedName("qid")
    private String qid;
    @SerializedName("electricity_number")
    private String electricity_number;
    @SerializedName("language")
    private String language;

    /**
     * The three String arguments are stored in the order qid, electricity number, language.
     */
    public BeanServiceConnectionCertificateDate(String qid, String electricity_number, String language) {
        this.qid = qid;
        this.electricity_number = electricity_number;
        this.language = language;
    }

    public String getQid() {
        return qid;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public String getElectricity_number() {
        return electricity_number;
    }

    public void setElectricity_number(String electricity_number) {
        this.electricity_number = electricity_number;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
