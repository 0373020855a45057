/*
 * Holds app-wide string constants: a survey key, connectivity action and state labels, request
 * type names in paired DEV and LIVE forms, input validation patterns and language codes.
 */
package com.qa.kahramaa.kahramaa.Base.constants;

public class CommonConstants {

    public static final String SURVEY_NAME = "EmployeeSatisfactionSurvey2018";


    public static final String CONNECTIVITY_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    public static final String CONNECT_TO_WIFI = "WIFI";
    public static final String CONNECT_TO_MOBILE = "MOBILE";
    public static final String NOT_CONNECT = "NOT_CONNECT";



    public static final String EMP_EXIT_REQUEST_DEV = "NewExitPermit";
    public static final String EMP_DUTY_RESUMPTION_DEV = "NewDutyResumption";
    public static final String EMP_LEAVE_REQUEST_DEV = "NewLeaveFix";
    public static final String EMP_EXIT_REQUEST_LIVE = "Exit Permit";
    public static final String EMP_DUTY_RESUMPTION_LIVE = "Duty Resumption";
    public static final String EMP_LEAVE_REQUEST_LIVE = "Leave Request";

    /**
     * Accepts an optional +974 or 00974 prefix followed by exactly eight digits, so +97455512345
     * and 55512345 match but 5551234 fails.
     */
    public static final String QATAR_PHONE_NUMBER_REGEX = "^((\\+974|00974|)(\\d{8}))$";
    /**
     * Requires exactly 29 characters: two capitals, two digits, four capitals, then 21 digits.
     */
    public static final String QATAR_BANK_NUMBER_REGEX = "^([A-Z]{2})(\\d{2})([A-Z]{4})(\\d{21})$";
    public static final String LANG_ARABIC = "ar";
    public static final String LANG_ENGLISH = "en";
}
