package com.qa.kahramaa.kahramaa.PaymentHistory.beans;

/**
 * A row of the payment history. The list uses the six-value form (record index, day and month,
 * year, receipt, amount, electricity number); the receipt dialog uses the label/value form.
 */
public class PaymentHistoryDetails {
    private int index;
    private String date;
    private String year;
    private String receiptNumber;
    private String amount;
    private String parentNumber;
    private String type;
    private String value;

    public PaymentHistoryDetails(int index, String date, String year, String receiptNumber, String amount, String parentNumber) {
        this.index = index;
        this.date = date;
        this.year = year;
        this.receiptNumber = receiptNumber;
        this.amount = amount;
        this.parentNumber = parentNumber;
    }

    public PaymentHistoryDetails(String type, String value) {
        this.type = type;
        this.value = value;
    }

    public String getDate() {
        return date;
    }

    public String getYear() {
        return year;
    }

    public String getReceiptNumber() {
        return receiptNumber;
    }

    public String getAmount() {
        return amount;
    }

    public String getParentNumber() {
        return parentNumber;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
