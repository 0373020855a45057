/*
 * Adds four extra values to the six leave values: a country string, an arrival date, an overseas
 * travel flag and a nested symptoms object, each mapped by Gson to a JSON key equal to the field
 * name. Of the two constructors, one fills all ten values and the other fills only the six leave
 * values, leaving the four extra fields null. Every field has a getter and a setter, so a caller
 * can build the short form first and add the extra data later. The class and its nested
 * SymptomsDetails both implement Serializable, so an instance can be passed whole through Java
 * serialization.
 */
package com.qa.kahramaa.kahramaa.DutyResumption.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BeanInitiateDutyResumptionWithAdditionalData implements Serializable {

    @SerializedName("EmployeeStaffNumber")
    private String EmployeeStaffNumber;

    @SerializedName("LeaveCode")
    private String LeaveCode;

    @SerializedName("LeaveDesc")
    private String LeaveDesc;

    @SerializedName("LeaveStartDate")
    private String LeaveStartDate;

    @SerializedName("LeaveActualEndDate")
    private String LeaveActualEndDate;

    @SerializedName("LeaveEndDate")
    private String LeaveEndDate;

    @SerializedName("CountryDetails")
    private String CountryDetails;

    @SerializedName("ArrivalDate")
    private String ArrivalDate;

    /**
     * This is a Boolean wrapper rather than a primitive, so it can hold null as well as true or
     * false. getOverseasTravelled may therefore return null.
     */
    @SerializedName("OverseasTravelled")
    private Boolean OverseasTravelled;

    /**
     * The field is public and also has a getter and setter, so outside code can replace it without
     * calling the setter. It holds the caller's object itself, not a copy.
     */
    @SerializedName("SymptomsDetails")
    public SymptomsDetails symptomsDetails;

    public BeanInitiateDutyResumptionWithAdditionalData(String employeeStaffNumber, String leaveCode, String leaveDesc,
                                                        String leaveStartDate, String leaveActualEndDate, String leaveEndDate, String countryDetails,
                                                        String arrivalDate, Boolean overseasTravelled, SymptomsDetails symptomsDetails) {
        EmployeeStaffNumber = employeeStaffNumber;
        LeaveCode = leaveCode;
        LeaveDesc = leaveDesc;
        LeaveStartDate = leaveStartDate;
        LeaveActualEndDate = leaveActualEndDate;
        LeaveEndDate = leaveEndDate;
        CountryDetails = countryDetails;
        ArrivalDate = arrivalDate;
        OverseasTravelled = overseasTravelled;
        this.symptomsDetails = symptomsDetails;
    }

    /**
     * In this short form the four extra fields stay null until their setters are called, for
     * example setOverseasTravelled(false) and then setSymptomsDetails(...).
     */
    public BeanInitiateDutyResumptionWithAdditionalData(String employeeStaffNumber, String leaveCode, String leaveDesc,
                                                        String leaveStartDate, String leaveActualEndDate, String leaveEndDate) {
        EmployeeStaffNumber = employeeStaffNumber;
        LeaveCode = leaveCode;
        LeaveDesc = leaveDesc;
        LeaveStartDate = leaveStartDate;
        LeaveActualEndDate = leaveActualEndDate;
        LeaveEndDate = leaveEndDate;
    }

    public String getEmployeeStaffNumber() {
        return EmployeeStaffNumber;
    }

    public String getLeaveCode() {
        return LeaveCode;
    }

    public String getLeaveDesc() {
        return LeaveDesc;
    }

    public String getLeaveStartDate() {
        return LeaveStartDate;
    }

    public String getLeaveActualEndDate() {
        return LeaveActualEndDate;
    }

    public void setEmployeeStaffNumber(String employeeStaffNumber) {
        EmployeeStaffNumber = employeeStaffNumber;
    }

    public void setLeaveCode(String leaveCode) {
        LeaveCode = leaveCode;
    }

    public void setLeaveDesc(String leaveDesc) {
        LeaveDesc = leaveDesc;
    }

    public void setLeaveStartDate(String leaveStartDate) {
        LeaveStartDate = leaveStartDate;
    }

    public void setLeaveActualEndDate(String leaveActualEndDate) {
        LeaveActualEndDate = leaveActualEndDate;
    }

    public String getLeaveEndDate() {
        return LeaveEndDate;
    }

    public void setLeaveEndDate(String leaveEndDate) {
        LeaveEndDate = leaveEndDate;
    }

    public String getCountryDetails() {
        return CountryDetails;
    }

    public void setCountryDetails(String countryDetails) {
        CountryDetails = countryDetails;
    }

    public String getArrivalDate() {
        return ArrivalDate;
    }

    public void setArrivalDate(String arrivalDate) {
        ArrivalDate = arrivalDate;
    }

    /**
     * Returns the wrapper as stored. Unboxing it to a boolean throws NullPointerException if the
     * short constructor was used and no value was set afterwards.
     */
    public Boolean getOverseasTravelled() {
        return OverseasTravelled;
    }

    public void setOverseasTravelled(Boolean overseasTravelled) {
        OverseasTravelled = overseasTravelled;
    }

    public SymptomsDetails getSymptomsDetails() {
        return symptomsDetails;
    }

    public void setSymptomsDetails(SymptomsDetails symptomsDetails) {
        this.symptomsDetails = symptomsDetails;
    }
}
