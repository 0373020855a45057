/*
 * Builds the body of a leave-initiation request that Gson serialises under the exact keys in each
 * @SerializedName. It has no getters, so its values leave the object only through reflection such
 * as Gson's. Dates, day counts and the staff number are plain strings, so their format is whatever
 * the caller passes.
 */
package com.qa.kahramaa.kahramaa.Leave.beans;

import com.google.gson.annotations.SerializedName;

public class BeanInitiateLeave {


    @SerializedName("EmployeeStaffNumber")
    private String EmployeeStaffNumber;

    @SerializedName("LeaveCode")
    private String LeaveCode;

    @SerializedName("LeaveStartDate")
    private String LeaveStartDate;

    @SerializedName("NoOfDays")
    private String NoOfDays;

    /**
     * The key's odd mixed case is what Gson writes, so renaming the field alone does not change
     * the JSON, but editing the annotation does.
     */
    @SerializedName("salaRyInAdvance")
    private Boolean salaRyInAdvance;

    /**
     * Boolean wrappers such as this one may be null, and Gson omits null fields by default, so an
     * unset flag is left out of the JSON rather than sent as false.
     */
    @SerializedName("bonus")
    private Boolean bonus;

    @SerializedName("departureDateIn")
    private String departureDateIn;

    /**
     * Serialised as a JSON array of strings, and an empty array is still written as [].
     */
    @SerializedName("uploadedpath")
    private String[] uploadedpath;

    @SerializedName("Country")
    private String Country;

    @SerializedName("LeaveDesc")
    private String LeaveDesc;

    @SerializedName("exitPermit")
    private Boolean exitPermit;

    @SerializedName("MarriageDate")
    private String MarriageDate;

    @SerializedName("Relation")
    private String Relation;

    @SerializedName("RelationGrade")
    private String RelationGrade;

    /**
     * A primitive, so unlike the Boolean fields it is always written and defaults to false.
     */
    @SerializedName("IsTravelingAbroad")
    private boolean IsTravelingAbroad;

    @SerializedName("DestinationCountry")
    private String DestinationCountry;

    @SerializedName("PersonalEmail")
    private String PersonalEmail;

    @SerializedName("RoamingMobile")
    private String RoamingMobile;


    /**
     * The parameter order differs from the field order: country and leaveDesc come first, and
     * roamingMobile comes before personalEmail. Most parameters are String, so a swapped argument
     * still compiles and only shows up in the request body.
     */
    public BeanInitiateLeave(String country, String leaveDesc, String employeeStaffNumber, String leaveCode, String leaveStartDate, String noOfDays, Boolean salaRyInAdvance, Boolean bonus, Boolean exitPermit, String departureDateIn, String[] uploadedpath, String marriageDate, String relation, String relationGrade, boolean isTravelingAbroad, String destinationCountry, String roamingMobile, String personalEmail) {
        EmployeeStaffNumber = employeeStaffNumber;
        LeaveCode = leaveCode;
        LeaveStartDate = leaveStartDate;
        NoOfDays = noOfDays;
        this.salaRyInAdvance = salaRyInAdvance;
        this.bonus = bonus;
        this.departureDateIn = departureDateIn;
        this.uploadedpath = uploadedpath;

        Country = country;
        LeaveDesc = leaveDesc;
        this.exitPermit = exitPermit;
        MarriageDate = marriageDate;
        Relation = relation;
        RelationGrade = relationGrade;
        IsTravelingAbroad = isTravelingAbroad;
        DestinationCountry = destinationCountry;
        PersonalEmail = personalEmail;
        RoamingMobile = roamingMobile;
    }

}
