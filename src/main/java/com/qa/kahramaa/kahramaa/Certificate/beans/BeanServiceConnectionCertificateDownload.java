/*
 * Request body for a certificate download, holding qid, parent_number, mode, email and language
 * under lower-case JSON keys. It is Serializable, and its accessors only read and write fields.
 */
package com.qa.kahramaa.kahramaa.Certificate.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BeanServiceConnectionCertificateDownload implements Serializable {

    @SerializedName("qid")
    private String qid;
    @SerializedName("parent_number")
    private String parent_number;
    @SerializedName("mode")
    private String mode;
    @SerializedName("email")
    private String email;
    @SerializedName("language")
    private String language;

    /**
     * Email comes before mode in the parameters, though the fields declare mode first; since both
     * are Strings, callers must follow the parameter order.
     */
    public BeanServiceConnectionCertificateDownload(String qid, String parent_number, String email, String mode, String language) {
        this.qid = qid;
        this.parent_number = parent_number;
        this.language = language;
        this.email = email;
        this.mode = mode;
    }

    public String getQid() {
        return qid;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    /**
     * getElectricity_number and setElectricity_number read and write parent_number, which Gson
     * sends under "parent_number".
     */
    public String getElectricity_number() {
        return parent_number;
    }

    public void setElectricity_number(String electricity_number) {
        this.parent_number = electricity_number;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
