/*
 * Declares one callback that receives a type string and a bill type string.
 */
package com.qa.kahramaa.kahramaa.OutstandingBills;

public interface IPreviousOutstandingBillCallBack {

    public void getBillDetails(String type, String billType);

}
