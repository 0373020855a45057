/*
 * Holds the fifteen values of an exit permit request, set once in the constructor and read by
 * Gson. Gson uses the key in each @SerializedName, and those keys mix lowercase and capitalised
 * first letters. A field can be renamed without changing the JSON, but editing an annotation
 * changes the key.
 */
package com.qa.kahramaa.kahramaa.ExitPermit.beans;

import com.google.gson.annotations.SerializedName;

public class BeanInitiateExitPermits {


    @SerializedName("initiator")
    private String initiator;
    @SerializedName("EmployeeStaffNumber")
    private String EmployeeStaffNumber;
    /**
     * All dates are plain strings and are never parsed here; their format is whatever the caller
     * passes.
     */
    @SerializedName("departureDate")
    private String departureDate;
    @SerializedName("LeaveStartDate")
    private String LeaveStartDate;
    @SerializedName("LeaveEndDate")
    private String LeaveEndDate;
    @SerializedName("destination")
    private String destination;
    @SerializedName("exitPort")
    private String exitPort;
    @SerializedName("mobileOnLeave")
    private String mobileOnLeave;
    /**
     * The only non-string field, so Gson writes it as a JSON number.
     */
    @SerializedName("travelReasonID")
    private int travelReasonID;
    @SerializedName("travelReasonName")
    private String travelReasonName;
    @SerializedName("addressWhileOnLeave")
    private String addressWhileOnLeave;
    @SerializedName("PassportNo")
    private String PassportNo;
    @SerializedName("PassportExpiry")
    private String PassportExpiry;
    @SerializedName("QIDNo")
    private String QIDNo;
    @SerializedName("QIDExpiry")
    private String QIDExpiry;


    /**
     * All fifteen parameters are strings except the ninth, so swapping two neighbouring string
     * arguments, such as the leave start and end dates, still compiles and sends wrong values.
     */
    public BeanInitiateExitPermits(String initiator,
                                   String employeeStaffNumber,
                                   String departureDate,
                                   String leaveStartDate,
                                   String leaveEndDate,
                                   String destination,
                                   String exitPort,
                                   String mobileOnLeave,
                                   int travelReasonID,
                                   String travelReasonName,
                                   String addressWhileOnLeave,
                                   String passportNo,
                                   String passportExpiry,
                                   String QIDNo,
                                   String QIDExpiry) {

        this.initiator = initiator;
        this.EmployeeStaffNumber = employeeStaffNumber;
        this.departureDate = departureDate;
        this.LeaveStartDate = leaveStartDate;
        this.LeaveEndDate = leaveEndDate;
        this.destination = destination;
        this.exitPort = exitPort;
        this.mobileOnLeave = mobileOnLeave;
        this.travelReasonID = travelReasonID;
        this.travelReasonName = travelReasonName;
        this.addressWhileOnLeave = addressWhileOnLeave;
        this.PassportNo = passportNo;
        this.PassportExpiry = passportExpiry;
        this.QIDNo = QIDNo;
        this.QIDExpiry = QIDExpiry;

    }

}
