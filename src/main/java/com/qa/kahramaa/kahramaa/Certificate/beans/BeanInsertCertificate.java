/*
 * Request body with six strings: staff number, user name, Language, ORG, certificate type and
 * receive method. There are no getters, so Gson reads the fields by reflection.
 */
package com.qa.kahramaa.kahramaa.Certificate.beans;

import com.google.gson.annotations.SerializedName;

public class BeanInsertCertificate {
    @SerializedName("staffNumber")
    private String staffNumber;
    @SerializedName("userName")
    private String userName;
    @SerializedName("Language")
    private String Language;
    @SerializedName("ORG")
    private String ORG;
    @SerializedName("CertificateType")
    private String CertificateType;
    @SerializedName("ReceiveMethod")
    private String ReceiveMethod;

    /**
     * Language comes first here, unlike the field order; callers must follow this parameter order,
     * because all six are Strings and a swap compiles.
     */
    public BeanInsertCertificate(String Language, String staffNumber, String userName, String ORG, String CertificateType, String ReceiveMethod) {
        this.staffNumber = staffNumber;
        this.userName = userName;
        this.Language = Language;
        this.ORG = ORG;
        this.CertificateType = CertificateType;
        this.ReceiveMethod = ReceiveMethod;
    }


}
