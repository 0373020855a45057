/*
 * Holds a permission-list reply that Gson builds from JSON, matching each field to its key through
 * @SerializedName, and then hands out through plain getters and setters. The outer class is an
 * envelope with an error code, two error messages, a HasRows flag and one PermissionDetails under
 * "Data". PermissionDetails gathers current and previous month row lists, counters, hour limits
 * and flags, and the nested classes give the shape of each list element. PermissionTypesDetails is
 * shared by PermissionListDetails and JustificationTransaction. Each method only reads or writes
 * one field, so the state is whatever the parser or a setter last stored.
 */
package com.qa.kahramaa.kahramaa.Permissions.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Nothing here checks ErrorCode or HasRows against Data, so a reply with an error code and no
 * "Data" key still parses, leaving data null for the caller to test. All nested types stored in
 * fields also implement Serializable, which Java serialization of this whole object graph needs.
 */
public class PermissionListWebResponse implements Serializable {
    /**
     * Gson matches on the annotation string, not the field name, so renaming the Java field is
     * harmless, but changing the string makes the field stay null whenever the key no longer
     * matches.
     */
    @SerializedName("ErrorCode")
    private String ErrorCode;
    /**
     * The two message fields are filled independently from their own keys, so either one may be
     * null while the other is set.
     */
    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;
    /**
     * Same rule as the message above: absent in the JSON means null here, not an empty string.
     */
    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;
    /**
     * A missing key leaves the Java default false, so "absent" and "false" cannot be told apart
     * after parsing.
     */
    @SerializedName("HasRows")
    private boolean HasRows;
    /**
     * The payload key is capitalised "Data" while the field is lower-case data; the annotation is
     * what ties them together.
     */
    @SerializedName("Data")
    private PermissionDetails data;

    public String getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(String errorCode) {
        ErrorCode = errorCode;
    }

    public String getENErrorMessage() {
        return ENErrorMessage;
    }

    public void setENErrorMessage(String enErrorMessage) {
        ENErrorMessage = enErrorMessage;
    }

    public String getARErrorMessage() {
        return ARErrorMessage;
    }

    public void setARErrorMessage(String arErrorMessage) {
        ARErrorMessage = arErrorMessage;
    }

    /**
     * Boolean getter, named after the field with an "is" prefix; it has no effect on parsing,
     * since Gson reads and writes fields directly.
     */
    public boolean isHasRows() {
        return HasRows;
    }

    public void setHasRows(boolean hasRows) {
        HasRows = hasRows;
    }

    /**
     * Returns the stored instance itself, with no copy, so changes made through it show up in this
     * response object.
     */
    public PermissionDetails getData() {
        return data;
    }

    public void setData(PermissionDetails data) {
        this.data = data;
    }

    /**
     * Payload of the reply, with current and previous month data side by side. Absent lists stay
     * null rather than empty and absent numbers read as 0, so callers must test lists for null
     * before iterating.
     */
    public static class PermissionDetails implements Serializable {
        @SerializedName("section")
        private String section;
        @SerializedName("department")
        private String department;
        /**
         * missingList and justificationList below share the element type PermissionMissingList, so
         * both JSON arrays must carry objects of that shape.
         */
        @SerializedName("missingList")
        private ArrayList<PermissionMissingList> missingList;
        /**
         * The field name differs from its JSON key "permissionForJustification"; search by the key
         * when tracing the payload.
         */
        @SerializedName("permissionForJustification")
        private ArrayList<PermissionMissingList> justificationList;
        /**
         * Field Requests is filled from the key "permissionsTransactions"; the getter and setter
         * are getRequests and setRequests.
         */
        @SerializedName("permissionsTransactions")
        private ArrayList<PermissionListDetails> Requests;
        /**
         * Message pair filled from two separate keys; nothing keeps the two in step.
         */
        @SerializedName("JustificationMessage")
        private String justificationMessage;
        @SerializedName("JustificationMessageAr")
        private String justificationMessageAr;
        /**
         * A single object, not a list; a missing key leaves it null.
         */
        @SerializedName("justificationTransaction")
        private JustificationTransaction justificationTransaction;
        /**
         * The key string must match the payload character for character, so keep its spelling
         * exactly as written even where it differs from ordinary words.
         */
        @SerializedName("personalPermisssionBalance")
        private int personalPermisssionBalance;
        /**
         * The Mob variant is a separate key with a separate value; no code here derives one from
         * the other.
         */
        @SerializedName("personalPermisssionBalanceMob")
        private int personalPermisssionBalanceMob;
        /**
         * The applied, official, personal and non-applied counts are independent ints; nothing
         * checks that, say, 3 official plus 2 personal equals an applied count of 5.
         */
        @SerializedName("appliedPermissionsCount")
        private int appliedPermissionsCount;
        @SerializedName("appliedPermissionsOfficialCount")
        private int appliedPermissionsOfficialCount;
        @SerializedName("appliedPermissionsPersonalCount")
        private int appliedPermissionsPersonalCount;
        @SerializedName("nonappliedPermissionsCount")
        private int nonappliedPermissionsCount;
        /**
         * Getter is isReducedHourEmployee() and setter is setReducedHourEmployee(); Gson ignores
         * both and writes the field by its annotated key.
         */
        @SerializedName("isReducedHourEmployee")
        private boolean isReducedHourEmployee;
        /**
         * Default from and to times are kept as raw strings; no format is parsed or checked here.
         */
        @SerializedName("defaultFromTime")
        private String defaultFromTime;
        @SerializedName("defaultToTime")
        private String defaultToTime;
        /**
         * Hour limits are ints, so the JSON must send whole numbers: a value such as 7.5 makes
         * Gson throw while parsing and the whole reply fails, not just this field.
         */
        @SerializedName("perMonthmaxPersonalHours")
        private int perMonthmaxPersonalHours;
        @SerializedName("perMonthmaxPersonalHoursMob")
        private int perMonthmaxPersonalHoursMob;
        @SerializedName("perDayMaxPersonalHours")
        private int perDayMaxPersonalHours;
        @SerializedName("perRequestMaxPersonalHours")
        private int perRequestMaxPersonalHours;
        /**
         * Previous month counterparts of the current month count and balances above, each read
         * from its own key.
         */
        @SerializedName("previousMonthNonappliedPermissionsCount")
        private int previousMonthNonappliedPermissionsCount;
        @SerializedName("previousMonthPersonalPermisssionBalance")
        private int previousMonthPersonalPermisssionBalance;
        @SerializedName("previousMonthPersonalPermisssionBalanceMob")
        private int previousMonthPersonalPermisssionBalanceMob;
        /**
         * Both flags default to false when their keys are absent.
         */
        @SerializedName("showPreviousMonthScreen")
        private boolean showPreviousMonthScreen;
        @SerializedName("showPermission")
        private boolean showPermission;
        /**
         * Elements are AbsenceJustificationList, which only carries two date strings.
         */
        @SerializedName("previousAbsenceJustifications")
        private ArrayList<AbsenceJustificationList> previousAbsenceJustifications;
        @SerializedName("previousAppliedPermissionsOfficialCount")
        private int previousAppliedPermissionsOfficialCount;
        @SerializedName("previousAppliedPermissionsPersonalCount")
        private int previousAppliedPermissionsPersonalCount;
        /**
         * Uses the same element type as Requests, so previous and current transactions share one
         * row shape.
         */
        @SerializedName("previousPermissionsTransactions")
        private ArrayList<PermissionListDetails> previousPermissionsTransactions;
        /**
         * Unlike previousMonthMissingList below, these elements use the narrower
         * PermissionJustificationData, so keys such as requiredMinutes in these rows are dropped
         * during parsing.
         */
        @SerializedName("previousMonthPermissionForJustification")
        private ArrayList<PermissionJustificationData> previousMonthPermissionForJustification;
        @SerializedName("previousMonthMissingList")
        private ArrayList<PermissionMissingList> previousMonthMissingList;

        /**
         * Reads the same field as getShowPreviousMonthScreen further down; both return identical
         * values.
         */
        public boolean isShowPreviousMonthScreen() {
            return showPreviousMonthScreen;
        }

        /**
         * Returns the stored list itself, so adding or removing elements through it changes this
         * object; it is null if the key was absent.
         */
        public ArrayList<PermissionMissingList> getPreviousMonthMissingList() {
            return previousMonthMissingList;
        }

        public void setPreviousMonthMissingList(ArrayList<PermissionMissingList> previousMonthMissingList) {
            this.previousMonthMissingList = previousMonthMissingList;
        }

        public ArrayList<PermissionJustificationData> getPreviousMonthPermissionForJustification() {
            return previousMonthPermissionForJustification;
        }

        public void setPreviousMonthPermissionForJustification(ArrayList<PermissionJustificationData> previousMonthPermissionForJustification) {
            this.previousMonthPermissionForJustification = previousMonthPermissionForJustification;
        }

        public int getPreviousAppliedPermissionsOfficialCount() {
            return previousAppliedPermissionsOfficialCount;
        }

        public void setPreviousAppliedPermissionsOfficialCount(int previousAppliedPermissionsOfficialCount) {
            this.previousAppliedPermissionsOfficialCount = previousAppliedPermissionsOfficialCount;
        }

        public int getPreviousAppliedPermissionsPersonalCount() {
            return previousAppliedPermissionsPersonalCount;
        }

        public void setPreviousAppliedPermissionsPersonalCount(int previousAppliedPermissionsPersonalCount) {
            this.previousAppliedPermissionsPersonalCount = previousAppliedPermissionsPersonalCount;
        }

        public ArrayList<PermissionListDetails> getPreviousPermissionsTransactions() {
            return previousPermissionsTransactions;
        }

        public void setPreviousPermissionsTransactions(ArrayList<PermissionListDetails> previousPermissionsTransactions) {
            this.previousPermissionsTransactions = previousPermissionsTransactions;
        }

        public ArrayList<AbsenceJustificationList> getPreviousAbsenceJustifications() {
            return previousAbsenceJustifications;
        }

        public void setPreviousAbsenceJustifications(ArrayList<AbsenceJustificationList> previousAbsenceJustifications) {
            this.previousAbsenceJustifications = previousAbsenceJustifications;
        }

        public boolean isShowPermission() {
            return showPermission;
        }

        public void setShowPermission(boolean showPermission) {
            this.showPermission = showPermission;
        }

        /**
         * Second getter for showPreviousMonthScreen, equivalent to isShowPreviousMonthScreen
         * above.
         */
        public boolean getShowPreviousMonthScreen() {
            return showPreviousMonthScreen;
        }

        public void setShowPreviousMonthScreen(boolean showPreviousMonthScreen) {
            this.showPreviousMonthScreen = showPreviousMonthScreen;
        }

        public int getPreviousMonthPersonalPermisssionBalance() {
            return previousMonthPersonalPermisssionBalance;
        }

        public void setPreviousMonthPersonalPermisssionBalance(int previousMonthPersonalPermisssionBalance) {
            this.previousMonthPersonalPermisssionBalance = previousMonthPersonalPermisssionBalance;
        }

        public int getPreviousMonthNonappliedPermissionsCount() {
            return previousMonthNonappliedPermissionsCount;
        }

        public void setPreviousMonthNonappliedPermissionsCount(int previousMonthNonappliedPermissionsCount) {
            this.previousMonthNonappliedPermissionsCount = previousMonthNonappliedPermissionsCount;
        }

        public int getPreviousMonthPersonalPermisssionBalanceMob() {
            return previousMonthPersonalPermisssionBalanceMob;
        }

        public void setPreviousMonthPersonalPermisssionBalanceMob(int previousMonthPersonalPermisssionBalanceMob) {
            this.previousMonthPersonalPermisssionBalanceMob = previousMonthPersonalPermisssionBalanceMob;
        }

        public int getPerRequestMaxPersonalHours() {
            return perRequestMaxPersonalHours;
        }

        public void setPerRequestMaxPersonalHours(int perRequestMaxPersonalHours) {
            this.perRequestMaxPersonalHours = perRequestMaxPersonalHours;
        }

        public int getPerDayMaxPersonalHours() {
            return perDayMaxPersonalHours;
        }

        public void setPerDayMaxPersonalHours(int perDayMaxPersonalHours) {
            this.perDayMaxPersonalHours = perDayMaxPersonalHours;
        }

        public int getPerMonthmaxPersonalHours() {
            return perMonthmaxPersonalHours;
        }

        public void setPerMonthmaxPersonalHours(int perMonthmaxPersonalHours) {
            this.perMonthmaxPersonalHours = perMonthmaxPersonalHours;
        }

        public int getPerMonthmaxPersonalHoursMob() {
            return perMonthmaxPersonalHoursMob;
        }

        public void setPerMonthmaxPersonalHoursMob(int perMonthmaxPersonalHoursMob) {
            this.perMonthmaxPersonalHoursMob = perMonthmaxPersonalHoursMob;
        }

        /**
         * Returns 0 both when the server sent 0 and when the key was missing.
         */
        public int getPersonalPermisssionBalance() {
            return personalPermisssionBalance;
        }

        public int getPersonalPermisssionBalanceMob() {
            return personalPermisssionBalanceMob;
        }

        public void setPersonalPermisssionBalanceMob(int personalPermisssionBalanceMob) {
            this.personalPermisssionBalanceMob = personalPermisssionBalanceMob;
        }

        /**
         * Setter order among these fields does not matter; each writes only its own field.
         */
        public void setPersonalPermisssionBalance(int personalPermisssionBalance) {
            this.personalPermisssionBalance = personalPermisssionBalance;
        }

        public int getAppliedPermissionsCount() {
            return appliedPermissionsCount;
        }

        public void setAppliedPermissionsCount(int appliedPermissionsCount) {
            this.appliedPermissionsCount = appliedPermissionsCount;
        }

        public int getAppliedPermissionsOfficialCount() {
            return appliedPermissionsOfficialCount;
        }

        public void setAppliedPermissionsOfficialCount(int appliedPermissionsOfficialCount) {
            this.appliedPermissionsOfficialCount = appliedPermissionsOfficialCount;
        }

        public int getAppliedPermissionsPersonalCount() {
            return appliedPermissionsPersonalCount;
        }

        public void setAppliedPermissionsPersonalCount(int appliedPermissionsPersonalCount) {
            this.appliedPermissionsPersonalCount = appliedPermissionsPersonalCount;
        }

        public int getNonappliedPermissionsCount() {
            return nonappliedPermissionsCount;
        }

        public void setNonappliedPermissionsCount(int nonappliedPermissionsCount) {
            this.nonappliedPermissionsCount = nonappliedPermissionsCount;
        }

        public String getSection() {
            return section;
        }

        public void setSection(String section) {
            this.section = section;
        }

        public String getDepartment() {
            return department;
        }

        public void setDepartment(String department) {
            this.department = department;
        }

        public ArrayList<PermissionMissingList> getMissingList() {
            return missingList;
        }

        public void setMissingList(ArrayList<PermissionMissingList> missingList) {
            this.missingList = missingList;
        }

        /**
         * Returns the list parsed from "permissionsTransactions".
         */
        public ArrayList<PermissionListDetails> getRequests() {
            return Requests;
        }

        public void setRequests(ArrayList<PermissionListDetails> requests) {
            Requests = requests;
        }

        public ArrayList<PermissionMissingList> getJustificationList() {
            return justificationList;
        }

        public void setJustificationList(ArrayList<PermissionMissingList> justificationList) {
            this.justificationList = justificationList;
        }

        public String getJustificationMessage() {
            return justificationMessage;
        }

        public void setJustificationMessage(String justificationMessage) {
            this.justificationMessage = justificationMessage;
        }

        public String getJustificationMessageAr() {
            return justificationMessageAr;
        }

        public void setJustificationMessageAr(String justificationMessageAr) {
            this.justificationMessageAr = justificationMessageAr;
        }

        public JustificationTransaction getJustificationTransaction() {
            return justificationTransaction;
        }

        public void setJustificationTransaction(JustificationTransaction justificationTransaction) {
            this.justificationTransaction = justificationTransaction;
        }

        public String getDefaultFromTime() {
            return defaultFromTime;
        }

        public void setDefaultFromTime(String defaultFromTime) {
            this.defaultFromTime = defaultFromTime;
        }

        public String getDefaultToTime() {
            return defaultToTime;
        }

        public void setDefaultToTime(String defaultToTime) {
            this.defaultToTime = defaultToTime;
        }

        /**
         * Plain field read; the getter name mirrors the field's own "is" prefix.
         */
        public boolean isReducedHourEmployee() {
            return isReducedHourEmployee;
        }

        public void setReducedHourEmployee(boolean isReducedHourEmployee) {
            this.isReducedHourEmployee = isReducedHourEmployee;
        }
    }

    /**
     * This is POJo class which is used to get Login time,out time and date from web response.
     */
    public class PermissionMissingList implements Serializable {
        /**
         * One attendance row. All times and the date are strings passed through unchanged from the
         * JSON.
         */
        @SerializedName("date")
        private String date;
        @SerializedName("intime")
        private String intime;
        @SerializedName("outtime")
        private String outtime;
        @SerializedName("employeeShiftCode")
        private String employeeShiftCode;
        /**
         * Whole minutes only; a fractional JSON number here fails the parse.
         */
        @SerializedName("minutes")
        private int minutes;
        @SerializedName("todaystotalsubmissions")
        private int todaystotalsubmissions;
        /**
         * requiredMinutes and requiredworkingHours come from separate keys; no code converts one
         * into the other, so 480 minutes and 8 hours are both stored as sent.
         */
        @SerializedName("requiredMinutes")
        private int requiredMinutes;
        @SerializedName("requiredworkingHours")
        private int requiredworkingHours;
        /**
         * Each row carries its own copy of this flag and of the two limits below, read from that
         * row's JSON object; nothing syncs them with the fields of the same names on
         * PermissionDetails.
         */
        @SerializedName("isReducedHourEmployee")
        private boolean isReducedHourEmployee;
        @SerializedName("perRequestMaxPersonalHours")
        private int perRequestMaxPersonalHours;
        @SerializedName("perDayMaxPersonalHours")
        private int perDayMaxPersonalHours;
        /**
         * Keys start with a capital letter ("ShiftStartTime", "ShiftEndTime") unlike the other
         * keys in this class.
         */
        @SerializedName("ShiftStartTime")
        private String shiftStartTime;
        @SerializedName("ShiftEndTime")
        private String shiftEndTime;
        /**
         * Defaults to false when the row has no "AreDifferentDates" key.
         */
        @SerializedName("AreDifferentDates")
        private boolean areDifferentDates;

        public int getPerRequestMaxPersonalHours() {
            return perRequestMaxPersonalHours;
        }

        public void setPerRequestMaxPersonalHours(int perRequestMaxPersonalHours) {
            this.perRequestMaxPersonalHours = perRequestMaxPersonalHours;
        }

        public int getPerDayMaxPersonalHours() {
            return perDayMaxPersonalHours;
        }

        public void setPerDayMaxPersonalHours(int perDayMaxPersonalHours) {
            this.perDayMaxPersonalHours = perDayMaxPersonalHours;
        }

        public String getEmployeeShiftCode() {
            return employeeShiftCode;
        }

        public void setEmployeeShiftCode(String employeeShiftCode) {
            this.employeeShiftCode = employeeShiftCode;
        }

        public String getIntime() {
            return intime;
        }

        public void setIntime(String intime) {
            this.intime = intime;
        }

        public String getOuttime() {
            return outtime;
        }

        public void setOuttime(String outtime) {
            this.outtime = outtime;
        }

        public int getMinutes() {
            return minutes;
        }

        public void setMinutes(int minutes) {
            this.minutes = minutes;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public int getTodaystotalsubmissions() {
            return todaystotalsubmissions;
        }

        public void setTodaystotalsubmissions(int todaystotalsubmissions) {
            this.todaystotalsubmissions = todaystotalsubmissions;
        }

        public int getRequiredMinutes() {
            return requiredMinutes;
        }

        public void setRequiredMinutes(int requiredMinutes) {
            this.requiredMinutes = requiredMinutes;
        }

        public int getRequiredworkingHours() {
            return requiredworkingHours;
        }

        public void setRequiredworkingHours(int requiredworkingHours) {
            this.requiredworkingHours = requiredworkingHours;
        }

        public boolean isReducedHourEmployee() {
            return isReducedHourEmployee;
        }

        public void setReducedHourEmployee(boolean reducedHourEmployee) {
            isReducedHourEmployee = reducedHourEmployee;
        }

        public String getShiftStartTime() {
            return shiftStartTime;
        }

        public void setShiftStartTime(String shiftStartTime) {
            this.shiftStartTime = shiftStartTime;
        }

        public String getShiftEndTime() {
            return shiftEndTime;
        }

        public void setShiftEndTime(String shiftEndTime) {
            this.shiftEndTime = shiftEndTime;
        }

        public boolean isAreDifferentDates() {
            return areDifferentDates;
        }

        public void setAreDifferentDates(boolean areDifferentDates) {
            this.areDifferentDates = areDifferentDates;
        }
    }


    /**
     * One permission transaction row, used for both current and previous month lists. Formatted
     * and "_unformated" date pairs are carried side by side as strings; this class never parses
     * either.
     */
    public static class PermissionListDetails implements Serializable {
        /**
         * Java field names copy the snake_case keys; the annotation still governs the mapping if a
         * field is renamed.
         */
        @SerializedName("from_date")
        private String from_date;
        @SerializedName("to_date")
        private String to_date;
        @SerializedName("from_time")
        private String from_time;
        @SerializedName("to_time")
        private String to_time;
        /**
         * Duration is text, not a number, so any arithmetic on it needs parsing by the caller.
         */
        @SerializedName("duration")
        private String duration;
        /**
         * Status pair from two keys; either may be null independently.
         */
        @SerializedName("status")
        private String status;
        @SerializedName("statusAr")
        private String statusAr;
        /**
         * The "type" key must hold a JSON object with ID, Name and NameAR; a plain string under
         * "type" makes Gson throw while parsing.
         */
        @SerializedName("type")
        private PermissionTypesDetails permissionTypesDetails;
        /**
         * Raw-format copies of from_date and to_date, stored as strings next to the formatted
         * ones.
         */
        @SerializedName("from_date_unformated")
        private String from_date_unformated;
        @SerializedName("to_date_unformated")
        private String to_date_unformated;
        /**
         * The key keeps its mixed case "staff_Reason"; a key sent as "staff_reason" would not
         * match and the field would stay null.
         */
        @SerializedName("staff_Reason")
        private String staff_Reason;

        /**
         * Capitalised key "WorkingDay" mapped to lower-case field workingDay.
         */
        @SerializedName("WorkingDay")
        private String workingDay;

        public String getStaff_Reason() {
            return staff_Reason;
        }

        public void setStaff_Reason(String staff_Reason) {
            this.staff_Reason = staff_Reason;
        }

        public String getFrom_date() {
            return from_date;
        }

        public void setFrom_date(String from_date) {
            this.from_date = from_date;
        }

        public String getFrom_date_unformated() {
            return from_date_unformated;
        }

        public void setFrom_date_unformated(String from_date_unformated) {
            this.from_date_unformated = from_date_unformated;
        }

        public String getTo_date_unformated() {
            return to_date_unformated;
        }

        public void setTo_date_unformated(String to_date_unformated) {
            this.to_date_unformated = to_date_unformated;
        }

        public String getTo_date() {
            return to_date;
        }

        public void setTo_date(String to_date) {
            this.to_date = to_date;
        }

        public String getFrom_time() {
            return from_time;
        }

        public void setFrom_time(String from_time) {
            this.from_time = from_time;
        }

        public String getTo_time() {
            return to_time;
        }

        public void setTo_time(String to_time) {
            this.to_time = to_time;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getStatus() {
            return status;
        }

        public String getStatusAr() {
            return statusAr;
        }

        public void setStatusAr(String statusAr) {
            this.statusAr = statusAr;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public PermissionTypesDetails getPermissionTypesDetails() {
            return permissionTypesDetails;
        }

        public void setPermissionTypesDetails(PermissionTypesDetails permissionTypesDetails) {
            this.permissionTypesDetails = permissionTypesDetails;
        }

        public String getWorkingDay() {
            return workingDay;
        }

        public void setWorkingDay(String workingDay) {
            this.workingDay = workingDay;
        }
    }

    /**
     * Type descriptor shared by PermissionListDetails (key "type") and JustificationTransaction
     * (key "permissionTypes"), so a change here affects both.
     */
    public static class PermissionTypesDetails implements Serializable {
        /**
         * Gson reads a JSON number into a String field as its text, so ID holds "12" whether the
         * payload sends 12 or "12".
         */
        @SerializedName("ID")
        private String ID;
        @SerializedName("Name")
        private String Name;
        @SerializedName("NameAR")
        private String NameAR;

        public String getID() {
            return ID;
        }

        public void setID(String id) {
            ID = id;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getNameAR() {
            return NameAR;
        }

        public void setNameAR(String nameAr) {
            NameAR = nameAr;
        }
    }

    /**
     * Justification period and averages. Dates come in formatted and unformatted string pairs, and
     * no code here compares or computes them.
     */
    public static class JustificationTransaction implements Serializable {
        @SerializedName("startDate")
        private String startDate;
        @SerializedName("startDateUnformated")
        private String startDateUnformated;
        @SerializedName("endDate")
        private String endDate;
        @SerializedName("endDateUnformated")
        private String endDateUnformated;
        /**
         * reqAvgHours is an int while the three averages below are doubles: 7.5 is accepted for
         * reqMonthlyAvgHours but makes parsing fail if sent for reqAvgHours.
         */
        @SerializedName("reqAvgHours")
        private int reqAvgHours;
        @SerializedName("reqMonthlyAvgHours")
        private double reqMonthlyAvgHours;
        @SerializedName("attendanceAverage")
        private double attendanceAverage;
        /**
         * Separate double from its own key; no code relates it to attendanceAverage.
         */
        @SerializedName("jdeAverage")
        private double jdeAverage;
        @SerializedName("justification")
        private String justification;
        /**
         * Same PermissionTypesDetails type as PermissionListDetails uses, but read from the key
         * "permissionTypes" rather than "type".
         */
        @SerializedName("permissionTypes")
        private PermissionTypesDetails permissionTypesDetails;

        public String getStartDateUnformated() {
            return startDateUnformated;
        }

        public void setStartDateUnformated(String startDateUnformated) {
            this.startDateUnformated = startDateUnformated;
        }

        public String getEndDateUnformated() {
            return endDateUnformated;
        }

        public void setEndDateUnformated(String endDateUnformated) {
            this.endDateUnformated = endDateUnformated;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public int getReqAvgHours() {
            return reqAvgHours;
        }

        public void setReqAvgHours(int reqAvgHours) {
            this.reqAvgHours = reqAvgHours;
        }

        public double getReqMonthlyAvgHours() {
            return reqMonthlyAvgHours;
        }

        public void setReqMonthlyAvgHours(double reqMonthlyAvgHours) {
            this.reqMonthlyAvgHours = reqMonthlyAvgHours;
        }

        public double getAttendanceAverage() {
            return attendanceAverage;
        }

        public void setAttendanceAverage(double attendanceAverage) {
            this.attendanceAverage = attendanceAverage;
        }

        public double getJdeAverage() {
            return jdeAverage;
        }

        public void setJdeAverage(double jdeAverage) {
            this.jdeAverage = jdeAverage;
        }

        public String getJustification() {
            return justification;
        }

        public void setJustification(String justification) {
            this.justification = justification;
        }

        public PermissionTypesDetails getPermissionTypesDetails() {
            return permissionTypesDetails;
        }

        public void setPermissionTypesDetails(PermissionTypesDetails permissionTypesDetails) {
            this.permissionTypesDetails = permissionTypesDetails;
        }
    }

    /**
     * Only carries a date in two string forms, read from "date" and "dateunformatted".
     */
    public class AbsenceJustificationList implements Serializable {
        @SerializedName("date")
        private String date;
        @SerializedName("dateunformatted")
        private String dateunformatted;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getDateunformatted() {
            return dateunformatted;
        }

        public void setDateunformatted(String dateunformatted) {
            this.dateunformatted = dateunformatted;
        }
    }

    /**
     * Uses the same six keys as the first six fields of PermissionMissingList; extra keys in a
     * row, such as requiredMinutes, are ignored by Gson and lost.
     */
    public static class PermissionJustificationData implements Serializable {
        @SerializedName("date")
        private String date;
        @SerializedName("intime")
        private String intime;
        @SerializedName("outtime")
        private String outtime;
        @SerializedName("employeeShiftCode")
        private String employeeShiftCode;
        /**
         * Whole minutes; absent means 0, and a fractional JSON number fails the parse.
         */
        @SerializedName("minutes")
        private int minutes;
        /**
         * Absent key leaves 0, the same value as an explicit zero.
         */
        @SerializedName("todaystotalsubmissions")
        private int todaystotalsubmissions;

        public String getIntime() {
            return intime;
        }

        public void setIntime(String intime) {
            this.intime = intime;
        }

        public String getOuttime() {
            return outtime;
        }

        public void setOuttime(String outtime) {
            this.outtime = outtime;
        }

        public int getMinutes() {
            return minutes;
        }

        public void setMinutes(int minutes) {
            this.minutes = minutes;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public int getTodaystotalsubmissions() {
            return todaystotalsubmissions;
        }

        public void setTodaystotalsubmissions(int todaystotalsubmissions) {
            this.todaystotalsubmissions = todaystotalsubmissions;
        }

        /**
         * Plain field read; null when the row has no "employeeShiftCode" key.
         */
        public String getEmployeeShiftCode() {
            return employeeShiftCode;
        }

        public void setEmployeeShiftCode(String employeeShiftCode) {
            this.employeeShiftCode = employeeShiftCode;
        }
    }
}
