/*
 * Models an employee directory reply as read by Gson. It holds a context id, English and Arabic
 * error messages, an error code, error details, a page size and a list of EmployeeDirectory
 * records under the "Data" key. Every field has a plain getter and setter. The response and its
 * nested record class both implement Serializable, so either can be passed in a Java-serialised
 * form. EmployeeDirectoryResponse.EmployeeDirectory is the element type EmpDirRecycleViewAdapter
 * displays.
 */
package com.qa.kahramaa.kahramaa.EmployeeDirectory.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class EmployeeDirectoryResponse implements Serializable {
    @SerializedName("ContextID")
    private int ContextID;
    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;
    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;
    @SerializedName("ErrorCode")
    private int ErrorCode;
    @SerializedName("ErrorMessageDetails")
    private String ErrorMessageDetails;
    @SerializedName("PageSize")
    private int PageSize;
    @SerializedName("Data")
    private ArrayList<EmployeeDirectory>Data;

    public int getContextID() {
        return ContextID;
    }

    public void setContextID(int contextID) {
        ContextID = contextID;
    }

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

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }

    /**
     * Returns the stored list itself, so changes made through it are visible in this response and
     * in any adapter holding the same list.
     */
    public ArrayList<EmployeeDirectory> getData() {
        return Data;
    }

    public void setData(ArrayList<EmployeeDirectory> data) {
        Data = data;
    }

    /**
     * A non-static inner class, so each instance keeps a reference to an enclosing response.
     * Serialising a record with Java serialisation therefore writes that response too.
     */
    public class EmployeeDirectory implements Serializable{
        @SerializedName("StaffNo")
        private String StaffNo;
        @SerializedName("Name_EN")
        private String Name_EN;
        @SerializedName("Name_AR")
        private String Name_AR;
        @SerializedName("OfficePhone")
        private String OfficePhone;
        @SerializedName("Department")
        private String Department;
        @SerializedName("Section")
        private String Section;
        @SerializedName("Director")
        private String Director;
        @SerializedName("Nationality")
        private String Nationality;
        @SerializedName("JobTitle")
        private String JobTitle;
        @SerializedName("OfficeLocation")
        private String OfficeLocation;
        /**
         * Matched by the lowercase key "hireDate", unlike the capitalised keys used for the other
         * fields.
         */
        @SerializedName("hireDate")
        private String hireDate;
        @SerializedName("MobileNo")
        private String MobileNo;
        @SerializedName("Email")
        private String Email;
        @SerializedName("Fax")
        private String Fax;
        @SerializedName("SupervisorId")
        private String SupervisorId;
        @SerializedName("SupervisorName")
        private String SupervisorName;
        @SerializedName("ImageURL")
        private String ImageURL;
        /**
         * EmpDirRecycleViewAdapter trims this value and compares it to "Available" ignoring case
         * to pick the status colours. Any other value, including null, gets the red styling.
         */
        @SerializedName("Status")
        private String Status;
        @SerializedName("StatusMessage")
        private String StatusMessage;

        /**
         * The only explicit constructor, which sets just the staff number; all other fields start
         * as null.
         */
        public EmployeeDirectory(String staffNo) {
            StaffNo = staffNo;
        }

        public String getDepartment() {
            return Department;
        }

        public void setDepartment(String department) {
            Department = department;
        }

        public String getDirector() {
            return Director;
        }

        public void setDirector(String director) {
            Director = director;
        }

        public String getEmail() {
            return Email;
        }

        public void setEmail(String email) {
            Email = email;
        }

        public String getFax() {
            return Fax;
        }

        public void setFax(String fax) {
            Fax = fax;
        }

        public String getImageURL() {
            return ImageURL;
        }

        public void setImageURL(String imageURL) {
            ImageURL = imageURL;
        }

        public String getJobTitle() {
            return JobTitle;
        }

        public void setJobTitle(String jobTitle) {
            JobTitle = jobTitle;
        }

        public String getMobileNo() {
            return MobileNo;
        }

        public void setMobileNo(String mobileNo) {
            MobileNo = mobileNo;
        }

        public String getName_AR() {
            return Name_AR;
        }

        public void setName_AR(String name_AR) {
            Name_AR = name_AR;
        }

        public String getName_EN() {
            return Name_EN;
        }

        public void setName_EN(String name_EN) {
            Name_EN = name_EN;
        }

        public String getNationality() {
            return Nationality;
        }

        public void setNationality(String nationality) {
            Nationality = nationality;
        }

        public String getOfficeLocation() {
            return OfficeLocation;
        }

        public void setOfficeLocation(String officeLocation) {
            OfficeLocation = officeLocation;
        }

        public String getOfficePhone() {
            return OfficePhone;
        }

        public void setOfficePhone(String officePhone) {
            OfficePhone = officePhone;
        }

        public String getSection() {
            return Section;
        }

        public void setSection(String section) {
            Section = section;
        }

        public String getStaffNo() {
            return StaffNo;
        }

        public void setStaffNo(String staffNo) {
            StaffNo = staffNo;
        }

        /**
         * Returns the raw value; trimming happens only in the adapter at display time.
         */
        public String getStatus() {
            return Status;
        }

        public void setStatus(String status) {
            Status = status;
        }

        public String getStatusMessage() {
            return StatusMessage;
        }

        public void setStatusMessage(String statusMessage) {
            StatusMessage = statusMessage;
        }

        public String getSupervisorId() {
            return SupervisorId;
        }

        public void setSupervisorId(String supervisorId) {
            SupervisorId = supervisorId;
        }

        public String getSupervisorName() {
            return SupervisorName;
        }

        public void setSupervisorName(String supervisorName) {
            SupervisorName = supervisorName;
        }

        public String getHireDate() {
            return hireDate;
        }

        public void setHireDate(String hireDate) {
            this.hireDate = hireDate;
        }
    }
}
