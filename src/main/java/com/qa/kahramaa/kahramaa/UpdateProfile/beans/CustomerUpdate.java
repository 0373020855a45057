/*
 * Builds a two-field body with keys "Mobile" and "QID", set by the constructor and written by Gson
 * from the fields.
 */
package com.qa.kahramaa.kahramaa.UpdateProfile.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CustomerUpdate implements Serializable{

    /**
     * This is the only constructor, so every instance is created with mobile first, then qid.
     */
    public CustomerUpdate(String mobile,String qid){
        this.Mobile=mobile;
        this.QID=qid;
    }

    @SerializedName("Mobile")
    @Expose
    private String Mobile;

    @SerializedName("QID")
    @Expose
    private String QID;

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getQID() {
        return QID;
    }

    public void setQID(String QID) {
        this.QID = QID;
    }
}
