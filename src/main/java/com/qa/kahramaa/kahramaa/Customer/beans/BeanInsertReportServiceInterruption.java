/*
 * Request body for a service-interruption report, carrying its type, electric and water numbers,
 * customer number, QID, mobile number and a free-text description.
 */
package com.qa.kahramaa.kahramaa.Customer.beans;

import com.google.gson.annotations.SerializedName;

public class BeanInsertReportServiceInterruption {

	@SerializedName("InterruptionType")
   private String InterruptionType;	
	@SerializedName("ElectricNumber")
   private String ElectricNumber;
	@SerializedName("WaterNumber")
   private String WaterNumber;
	@SerializedName("CustomerNumber")
   private String CustomerNumber;
	@SerializedName("QID")
   private String QID;
	
	@SerializedName("MobileNo")
   private String MobileNo;
	@SerializedName("Description")
   private String Description;
	
	/**
	 * All seven parameters are Strings, so swapping two of them still compiles; the order must
	 * match the fields. The qid parameter fills the QID key.
	 */
	public BeanInsertReportServiceInterruption(String interruptionType,
			String electricNumber, String waterNumber, String customerNumber,
			String qid, String mobileNo, String description) {
		super();
		InterruptionType = interruptionType;
		ElectricNumber = electricNumber;
		WaterNumber = waterNumber;
		CustomerNumber = customerNumber;
		QID = qid;
		MobileNo = mobileNo;
		Description = description;
	}
	
	
}
