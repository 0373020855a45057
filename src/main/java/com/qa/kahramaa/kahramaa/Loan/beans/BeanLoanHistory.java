package com.qa.kahramaa.kahramaa.Loan.beans;

/**
 * One row of the loan history: month and year taken, loan type, remaining amount and loan amount.
 */
public class BeanLoanHistory {
    private String month;
    private String year;
    private String type;
    private String remaining;
    private String amount;

    public BeanLoanHistory(String month, String year, String type, String remaining, String amount) {
        this.month = month;
        this.year = year;
        this.type = type;
        this.remaining = remaining;
        this.amount = amount;
    }

    public String getMonth() {
        return month;
    }

    public String getYear() {
        return year;
    }

    public String getType() {
        return type;
    }

    public String getRemaining() {
        return remaining;
    }

    public String getAmount() {
        return amount;
    }
}
