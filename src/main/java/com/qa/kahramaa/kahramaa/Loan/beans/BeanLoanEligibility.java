/*
 * Request body carrying only a staff id, which Gson writes under the JSON key StaffId.
 */
package com.qa.kahramaa.kahramaa.Loan.beans;

import com.google.gson.annotations.SerializedName;

/**
 * Bean class for loan eligibility
 */
public class BeanLoanEligibility {

    @SerializedName("StaffId")
    private String staffId;

    public BeanLoanEligibility(String staffId) {
        this.staffId = staffId;
    }
}
