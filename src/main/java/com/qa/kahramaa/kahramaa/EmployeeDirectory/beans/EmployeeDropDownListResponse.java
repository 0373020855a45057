/*
 * Models a Gson-read reply that carries English and Arabic error messages, an error code, error
 * details and three option lists keyed "Department", "Section" and "Directorates". Each list holds
 * SearchCriteriaInfo entries, each pairing a description with department, directorate and section
 * ids. ListOptionRecycleViewAdapter displays the entries' descriptions. All fields have plain
 * getters and setters.
 */
package com.qa.kahramaa.kahramaa.EmployeeDirectory.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class EmployeeDropDownListResponse implements Serializable {
    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;
    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;
    @SerializedName("ErrorCode")
    private int ErrorCode;
    @SerializedName("ErrorMessageDetails")
    private String ErrorMessageDetails;
    @SerializedName("Department")
    private ArrayList<SearchCriteriaInfo> Department;
    @SerializedName("Section")
    private ArrayList<SearchCriteriaInfo> Section;
    @SerializedName("Directorates")
    private ArrayList<SearchCriteriaInfo> Directorates;

    public String getARErrorMessage() {
        return ARErrorMessage;
    }

    public void setARErrorMessage(String ARErrorMessage) {
        this.ARErrorMessage = ARErrorMessage;
    }

    public String getENErrorMessage() {
        return ENErrorMessage;
    }

    public void setENErrorMessage(String ENErrorMessage) {
        this.ENErrorMessage = ENErrorMessage;
    }

    public int getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(int errorCode) {
        ErrorCode = errorCode;
    }

    public String getErrorMessageDetails() {
        return ErrorMessageDetails;
    }

    public void setErrorMessageDetails(String errorMessageDetails) {
        ErrorMessageDetails = errorMessageDetails;
    }

    public ArrayList<SearchCriteriaInfo> getDepartment() {
        // Returns the stored list itself, not a copy, so edits through it change this response.
        return Department;
    }

    public void setDepartment(ArrayList<SearchCriteriaInfo> department) {
        Department = department;
    }

    public ArrayList<SearchCriteriaInfo> getSection() {
        return Section;
    }

    public void setSection(ArrayList<SearchCriteriaInfo> section) {
        Section = section;
    }

    public ArrayList<SearchCriteriaInfo> getDirectorates() {
        return Directorates;
    }

    public void setDirectorates(ArrayList<SearchCriteriaInfo> directorates) {
        Directorates = directorates;
    }

    /**
     * A non-static inner class that keeps a reference to its enclosing response, so Java
     * serialisation of one entry also writes that response.
     */
    public class SearchCriteriaInfo implements Serializable {
        @SerializedName("DeptID")
        private int DeptID;
        @SerializedName("Description")
        private String Description;
        @SerializedName("DirID")
        private int DirID;
        @SerializedName("SecID")
        private int SecID;

        /**
         * Takes the arguments in the order department id, description, directorate id, section id.
         * Swapping two int ids compiles silently.
         */
        public SearchCriteriaInfo(int deptID, String description, int dirID, int secID) {
            DeptID = deptID;
            Description = description;
            DirID = dirID;
            SecID = secID;
        }

        public int getDeptID() {
            return DeptID;
        }

        public void setDeptID(int deptID) {
            DeptID = deptID;
        }

        public String getDescription() {
            // This is the text the option adapter trims and shows for each row.
            return Description;
        }

        public void setDescription(String description) {
            Description = description;
        }

        public int getDirID() {
            return DirID;
        }

        public void setDirID(int dirID) {
            DirID = dirID;
        }

        public int getSecID() {
            return SecID;
        }

        public void setSecID(int secID) {
            SecID = secID;
        }
    }
}
