/*
 * Wraps one comment string, which Gson sends under the key "CustomerComment".
 */
package com.qa.kahramaa.kahramaa.Certificate.beans;

import com.google.gson.annotations.SerializedName;

public class BeanCertificateUserComment {

    @SerializedName("CustomerComment")
    private String customerComment;

    public BeanCertificateUserComment(String customerComment) {
        this.customerComment = customerComment;
    }

    public String getCustomerComment() {
        return customerComment;
    }

    public void setCustomerComment(String customerComment) {
        this.customerComment = customerComment;
    }
}
