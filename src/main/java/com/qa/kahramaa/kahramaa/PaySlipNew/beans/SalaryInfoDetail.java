package com.qa.kahramaa.kahramaa.PaySlipNew.beans;

import java.io.Serializable;

/**
 * One payslip line: a title (entitlement or deduction name, or the header "Details") and its
 * amount as text. Serializable because the lists travel in fragment arguments.
 */
public class SalaryInfoDetail implements Serializable {
    private String title;
    private String value;

    public SalaryInfoDetail(String title, String value) {
        this.title = title;
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }
}
