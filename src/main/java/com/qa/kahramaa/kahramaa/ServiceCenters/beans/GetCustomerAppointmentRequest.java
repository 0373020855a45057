package com.qa.kahramaa.kahramaa.ServiceCenters.beans;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of /GetCustomerAppointment: does this customer still hold a ticket at this branch?
 */
public class GetCustomerAppointmentRequest {
    @SerializedName("BranchId")
    private String branchId;
    @SerializedName("CustomerId")
    private String customerId;

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
}
