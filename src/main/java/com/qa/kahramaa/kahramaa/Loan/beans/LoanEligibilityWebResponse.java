/*
 * Gson model for the loan eligibility reply. A status envelope of HasRows, error code, English and
 * Arabic messages and error details wraps one LoanEligibility object under Data. For each of the
 * car, marriage and burden loans, that object holds an eligible flag, entitled, actual and
 * remaining amounts, and English and AR error text. It also holds salary, personal details, a
 * summary of previous loans and a list of LoanHistory entries. Amounts, counts and dates all
 * arrive as strings; only the three eligibility flags are booleans.
 */
package com.qa.kahramaa.kahramaa.Loan.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Bean class for loan eligibility web service response
 */
public class LoanEligibilityWebResponse implements Serializable{
    /**
     * Unlike LoanApplyWebResponse, HasRows is a String here, so callers compare text instead of
     * testing a flag.
     */
    @SerializedName("HasRows")
    private String HasRows;
    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;
    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;
    @SerializedName("ErrorCode")
    private String ErrorCode;
    /**
     * A fourth message field with no counterpart in LoanApplyWebResponse.
     */
    @SerializedName("ErrorMessageDetails")
    private String ErrorMessageDetails;
    /**
     * Null when the reply has no Data key or Data is JSON null, so check it before calling its
     * getters.
     */
    @SerializedName("Data")
    private LoanEligibility Data;

    /**
     * Gson can call this no-arg constructor to build the object, and it sets nothing, so each
     * field stays null until the JSON supplies a value for it.
     */
    public LoanEligibilityWebResponse() {

    }

    public String getHasRows() {
        return HasRows;
    }

    public void setHasRows(String hasRows) {
        HasRows = hasRows;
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

    public String getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(String errorCode) {
        ErrorCode = errorCode;
    }

    public String getErrorMessageDetails() {
        return ErrorMessageDetails;
    }

    public void setErrorMessageDetails(String errorMessageDetails) {
        ErrorMessageDetails = errorMessageDetails;
    }

    /**
     * Returns the nested object itself, so changes made through its setters show in this response.
     */
    public LoanEligibility getData() {
        return Data;
    }

    public void setData(LoanEligibility data) {
        Data = data;
    }

 /**
  * An inner, non-static class, so it can only be created with `new` through an enclosing
  * LoanEligibilityWebResponse instance.
  */
 public class LoanEligibility implements Serializable{

        /**
         * Salary and every amount field below are raw strings; any arithmetic or comparison needs
         * parsing by the caller.
         */
        @SerializedName("BasicSalary")
        private String BasicSalary;
        @SerializedName("CarLoanActualAmount")
        private String CarLoanActualAmount;
        @SerializedName("CarLoanEntitledAmount")
        private String CarLoanEntitledAmount;
        @SerializedName("CarLoanRemainingAmount")
        private String CarLoanRemainingAmount;
        @SerializedName("EOSB")
        private String EOSB;
        /**
         * A general error string inside Data, separate from the envelope's ENErrorMessage and
         * ARErrorMessage.
         */
        @SerializedName("Error")
        private String Error;
        @SerializedName("Gender")
        private String Gender;
        /**
         * The three eligibility flags are primitive booleans, so a missing key reads as not
         * eligible, the same as an explicit false.
         */
        @SerializedName("IsBurdenLoanEligible")
        private boolean IsBurdenLoanEligible;
        @SerializedName("IsCarLoanEligible")
        private boolean IsCarLoanEligible;
        @SerializedName("IsMarriageLoanEligible")
        private boolean IsMarriageLoanEligible;
        @SerializedName("MaritalStatus")
        private String MaritalStatus;
        /**
         * The getter and setter use this same spelling, and Gson fills the field only when the
         * reply's key matches it letter for letter.
         */
        @SerializedName("MarraigeLoanEntitledAmount")
        private String MarraigeLoanEntitledAmount;
        @SerializedName("MarriageLoanActualAmount")
        private String MarriageLoanActualAmount;
        @SerializedName("MarriageLoanRemainingAmount")
        private String MarriageLoanRemainingAmount;
        @SerializedName("Nationality")
        private String Nationality;
        /**
         * A summary of earlier loans as separate strings for amount, remaining amount, date, count
         * and type, apart from the itemised LoanHistory list.
         */
        @SerializedName("PreviousLoanAmount")
        private String PreviousLoanAmount;
        @SerializedName("PreviousLoanAmountRemaining")
        private String PreviousLoanAmountRemaining;
        @SerializedName("PreviousLoanDate")
        private String PreviousLoanDate;
        @SerializedName("PreviousLoansCount")
        private String PreviousLoansCount;
        @SerializedName("PreviousLoansType")
        private String PreviousLoansType;
        /**
         * For each loan kind the reply pairs an English error with an AR-suffixed one. The burden
         * pair is split here by its three amount fields.
         */
        @SerializedName("CarLoanEligibleError")
        private String CarLoanEligibleError;
        @SerializedName("CarLoanEligibleErrorAR")
        private String CarLoanEligibleErrorAR;
        @SerializedName("MarriageLoanEligibleError")
        private String MarriageLoanEligibleError;
        @SerializedName("MarriageLoanEligibleErrorAR")
        private String MarriageLoanEligibleErrorAR;
        /**
         * The English burden error sits apart from BurdenLoanEligibleErrorAR at the end of the
         * field list.
         */
        @SerializedName("BurdenLoanEligibleError")
        private String BurdenLoanEligibleError;
        @SerializedName("BurdenLoanEntitledAmount")
        private String BurdenLoanEntitledAmount;
        @SerializedName("BurdenLoanRemainingAmount")
        private String BurdenLoanRemainingAmount;
        @SerializedName("BurdenLoanActualAmount")
        private String BurdenLoanActualAmount;
        @SerializedName("BurdenLoanEligibleErrorAR")
        private String BurdenLoanEligibleErrorAR;




        /**
         * Returns the list itself, not a copy, so a caller that edits it changes this object. It
         * is null when the reply has no LoanHistory key.
         */
        public ArrayList<LoanHistory> getLoanHistories() {
            return loanHistories;
        }

        public void setLoanHistories(ArrayList<LoanHistory> loanHistories) {
            this.loanHistories = loanHistories;
        }

        /**
         * Declared after its accessors, which has no effect on Gson because the key comes from the
         * annotation. The key is singular but holds an array, and its entries are LoanHistory
         * objects, not the BeanLoanHistory type that LoanHistoryAdapter binds.
         */
        @SerializedName("LoanHistory")
        private ArrayList<LoanHistory> loanHistories;

        public String getBurdenLoanActualAmount() {
            return BurdenLoanActualAmount;
        }

        public void setBurdenLoanActualAmount(String burdenLoanActualAmount) {
            BurdenLoanActualAmount = burdenLoanActualAmount;
        }

        public String getBurdenLoanEntitledAmount() {
            return BurdenLoanEntitledAmount;
        }

        public void setBurdenLoanEntitledAmount(String burdenLoanEntitledAmount) {
            BurdenLoanEntitledAmount = burdenLoanEntitledAmount;
        }

        public String getBurdenLoanRemainingAmount() {
            return BurdenLoanRemainingAmount;
        }

        public void setBurdenLoanRemainingAmount(String burdenLoanRemainingAmount) {
            BurdenLoanRemainingAmount = burdenLoanRemainingAmount;
        }

        public String getCarLoanActualAmount() {
            return CarLoanActualAmount;
        }

        public void setCarLoanActualAmount(String carLoanActualAmount) {
            CarLoanActualAmount = carLoanActualAmount;
        }

        public String getCarLoanEntitledAmount() {
            return CarLoanEntitledAmount;
        }

        public void setCarLoanEntitledAmount(String carLoanEntitledAmount) {
            CarLoanEntitledAmount = carLoanEntitledAmount;
        }

        public String getCarLoanRemainingAmount() {
            return CarLoanRemainingAmount;
        }

        public void setCarLoanRemainingAmount(String carLoanRemainingAmount) {
            CarLoanRemainingAmount = carLoanRemainingAmount;
        }

        public String getEOSB() {
            return EOSB;
        }

        public void setEOSB(String EOSB) {
            this.EOSB = EOSB;
        }

        public String getError() {
            return Error;
        }

        public void setError(String error) {
            Error = error;
        }

        public String getGender() {
            return Gender;
        }

        public void setGender(String gender) {
            Gender = gender;
        }

        /**
         * The getter and setter drop the Is prefix that the field and JSON key carry, so code that
         * works by reflection on accessor names sees burdenLoanEligible.
         */
        public boolean isBurdenLoanEligible() {
            return IsBurdenLoanEligible;
        }

        public void setBurdenLoanEligible(boolean burdenLoanEligible) {
            IsBurdenLoanEligible = burdenLoanEligible;
        }

        public boolean isCarLoanEligible() {
            return IsCarLoanEligible;
        }

        public void setCarLoanEligible(boolean carLoanEligible) {
            IsCarLoanEligible = carLoanEligible;
        }

        public boolean isMarriageLoanEligible() {
            return IsMarriageLoanEligible;
        }

        public void setMarriageLoanEligible(boolean marriageLoanEligible) {
            IsMarriageLoanEligible = marriageLoanEligible;
        }

        public String getMaritalStatus() {
            return MaritalStatus;
        }

        public void setMaritalStatus(String maritalStatus) {
            MaritalStatus = maritalStatus;
        }

        /**
         * Keeps the key's spelling so the accessor name matches the field.
         */
        public String getMarraigeLoanEntitledAmount() {
            return MarraigeLoanEntitledAmount;
        }

        public void setMarraigeLoanEntitledAmount(String marraigeLoanEntitledAmount) {
            MarraigeLoanEntitledAmount = marraigeLoanEntitledAmount;
        }

        public String getMarriageLoanActualAmount() {
            return MarriageLoanActualAmount;
        }

        public void setMarriageLoanActualAmount(String marriageLoanActualAmount) {
            MarriageLoanActualAmount = marriageLoanActualAmount;
        }

        public String getMarriageLoanRemainingAmount() {
            return MarriageLoanRemainingAmount;
        }

        public void setMarriageLoanRemainingAmount(String marriageLoanRemainingAmount) {
            MarriageLoanRemainingAmount = marriageLoanRemainingAmount;
        }

        public String getNationality() {
            return Nationality;
        }

        public void setNationality(String nationality) {
            Nationality = nationality;
        }

        public String getPreviousLoanAmount() {
            return PreviousLoanAmount;
        }

        public void setPreviousLoanAmount(String previousLoanAmount) {
            PreviousLoanAmount = previousLoanAmount;
        }

        public String getPreviousLoanAmountRemaining() {
            return PreviousLoanAmountRemaining;
        }

        public void setPreviousLoanAmountRemaining(String previousLoanAmountRemaining) {
            PreviousLoanAmountRemaining = previousLoanAmountRemaining;
        }

        public String getPreviousLoanDate() {
            return PreviousLoanDate;
        }

        public void setPreviousLoanDate(String previousLoanDate) {
            PreviousLoanDate = previousLoanDate;
        }

        public String getPreviousLoansCount() {
            return PreviousLoansCount;
        }

        public void setPreviousLoansCount(String previousLoansCount) {
            PreviousLoansCount = previousLoansCount;
        }

        public String getPreviousLoansType() {
            return PreviousLoansType;
        }

        public void setPreviousLoansType(String previousLoansType) {
            PreviousLoansType = previousLoansType;
        }

        /**
         * Returns the basic salary text exactly as it arrived, with no trimming or conversion.
         */
        public String getBasicSalary() {
            return BasicSalary;
        }

        public void setBasicSalary(String basicSalary) {
            BasicSalary = basicSalary;
        }

        public String getCarLoanEligibleError() {
            return CarLoanEligibleError;
        }

        public void setCarLoanEligibleError(String carLoanEligibleError) {
            CarLoanEligibleError = carLoanEligibleError;
        }

        public String getCarLoanEligibleErrorAR() {
            return CarLoanEligibleErrorAR;
        }

        public void setCarLoanEligibleErrorAR(String carLoanEligibleErrorAR) {
            CarLoanEligibleErrorAR = carLoanEligibleErrorAR;
        }

        public String getMarriageLoanEligibleError() {
            return MarriageLoanEligibleError;
        }

        public void setMarriageLoanEligibleError(String marriageLoanEligibleError) {
            MarriageLoanEligibleError = marriageLoanEligibleError;
        }

        public String getMarriageLoanEligibleErrorAR() {
            return MarriageLoanEligibleErrorAR;
        }

        public void setMarriageLoanEligibleErrorAR(String marriageLoanEligibleErrorAR) {
            MarriageLoanEligibleErrorAR = marriageLoanEligibleErrorAR;
        }

        public String getBurdenLoanEligibleError() {
            return BurdenLoanEligibleError;
        }

        public void setBurdenLoanEligibleError(String burdenLoanEligibleError) {
            BurdenLoanEligibleError = burdenLoanEligibleError;
        }

        /**
         * The last of the six per-loan error strings. Each getter returns null when the reply left
         * that message out.
         */
        public String getBurdenLoanEligibleErrorAR() {
            return BurdenLoanEligibleErrorAR;
        }

        public void setBurdenLoanEligibleErrorAR(String burdenLoanEligibleErrorAR) {
            BurdenLoanEligibleErrorAR = burdenLoanEligibleErrorAR;
        }



    }

    /**
     * loan history class for loan history array in loan eligibility
     */
    public class LoanHistory implements Serializable {
        /**
         * Key styles are mixed: upper case with underscores for most fields, camel case for
         * LoanMonth and LoanYear. Each field name repeats its key exactly.
         */
        @SerializedName("LOAN_AMOUNT")
        private String LOAN_AMOUNT;
        @SerializedName("LOAN_DATE")
        private String LOAN_DATE;
        @SerializedName("LOAN_TYPE")
        private String LOAN_TYPE;
        /**
         * Month and year come as separate strings beside LOAN_DATE. Nothing here derives one from
         * the other, so a caller that sets them must keep them consistent.
         */
        @SerializedName("LoanMonth")
        private String LoanMonth;
        @SerializedName("LoanYear")
        private String LoanYear;
        @SerializedName("REMAINING_AMOUNT")
        private String REMAINING_AMOUNT;
        /**
         * The serial arrives as a string, so ordering entries by it compares text, not numbers,
         * unless the caller parses it first.
         */
        @SerializedName("SERIAL")
        private String SERIAL;

        /**
         * Returns the amount text as received from the reply; any numeric use needs parsing by the
         * caller.
         */
        public String getLOAN_AMOUNT() {
            return LOAN_AMOUNT;
        }

        public void setLOAN_AMOUNT(String LOAN_AMOUNT) {
            this.LOAN_AMOUNT = LOAN_AMOUNT;
        }

        public String getLOAN_DATE() {
            return LOAN_DATE;
        }

        public void setLOAN_DATE(String LOAN_DATE) {
            this.LOAN_DATE = LOAN_DATE;
        }

        public String getLOAN_TYPE() {
            return LOAN_TYPE;
        }

        public void setLOAN_TYPE(String LOAN_TYPE) {
            this.LOAN_TYPE = LOAN_TYPE;
        }

        public String getLoanMonth() {
            return LoanMonth;
        }

        public void setLoanMonth(String loanMonth) {
            LoanMonth = loanMonth;
        }

        public String getLoanYear() {
            return LoanYear;
        }

        public void setLoanYear(String loanYear) {
            LoanYear = loanYear;
        }

        /**
         * Mirrors REMAINING_AMOUNT exactly as the server sent it, with no calculation from
         * LOAN_AMOUNT.
         */
        public String getREMAINING_AMOUNT() {
            return REMAINING_AMOUNT;
        }

        public void setREMAINING_AMOUNT(String REMAINING_AMOUNT) {
            this.REMAINING_AMOUNT = REMAINING_AMOUNT;
        }

        public String getSERIAL() {
            return SERIAL;
        }

        public void setSERIAL(String SERIAL) {
            this.SERIAL = SERIAL;
        }
    }

}
