package com.qa.kahramaa.kahramaa.Base.interfaces;

/**
 * Asks the bill pager to load the bill of another month and year ("" and "" for the latest).
 */
public interface IPreviousBillCallback {
    void getBillDetails(String month, String year);
}
