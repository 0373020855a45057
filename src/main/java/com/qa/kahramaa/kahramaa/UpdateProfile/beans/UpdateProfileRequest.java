/*
 * Holds a QID and an ElectNum value, supplied together by the constructor and exposed through
 * plain accessors.
 */
package com.qa.kahramaa.kahramaa.UpdateProfile.beans;

/**
 * Has no Gson annotations, so any key names Gson writes come straight from the field names QID and
 * ElectNum.
 */
public class UpdateProfileRequest {
    private String QID;
    private String ElectNum;

    public String getQID() {
        return QID;
    }

    public void setQID(String QID) {
        this.QID = QID;
    }

    public String getElectNum() {
        return ElectNum;
    }

    public void setElectNum(String electNum) {
        ElectNum = electNum;
    }

    public UpdateProfileRequest(String QID, String electNumber) {

        this.QID = QID;
        this.ElectNum = electNumber;
    }
}
