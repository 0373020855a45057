/*
 * Holds the three values sent as the body of the request that starts onboarding. Gson writes each
 * field under the JSON key named in its SerializedName annotation, so renaming a Java field leaves
 * the JSON unchanged, while editing an annotation string changes the key the server receives.
 */
package com.qa.kahramaa.kahramaa.OnBoarding.beans;

import com.google.gson.annotations.SerializedName;

/**
 * ============================================================================
 * Class Name: Initiate OnBoarding Request Body Parameters(Bean Class)
 * <p>
 * Fields: EmployeeId, SplashCode, SerialNumber.
 * <p>
 * ============================================================================
 */

public class BeanInitiateOnBRequest
{
    @SerializedName("EmployeeId")
    private String employeeId;

    @SerializedName("SplashCode")
    private String splashCode;

    @SerializedName("SerialNumber")
    private String serialNumber;

    /**
     * Arguments come in field order: employee id, splash code, serial number. None is checked, so
     * a null argument stays null, and Gson leaves null fields out of the JSON by default.
     */
    public BeanInitiateOnBRequest(String empid,String scode,String serialNumber)
    {
        employeeId = empid;
        splashCode = scode;
        this.serialNumber = serialNumber;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getSplashCode() {
        return splashCode;
    }

    public void setSplashCode(String splashCode) {
        this.splashCode = splashCode;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }
}
