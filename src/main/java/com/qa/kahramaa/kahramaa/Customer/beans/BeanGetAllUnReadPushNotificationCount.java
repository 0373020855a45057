/*
 * Request body with a customer id, employee id, language and serial id, all set once in the
 * constructor and written by Gson under the annotated keys. A null argument is left out of the
 * JSON under Gson's default settings.
 */
package com.qa.kahramaa.kahramaa.Customer.beans;

import com.google.gson.annotations.SerializedName;

public class BeanGetAllUnReadPushNotificationCount {

	@SerializedName("CustomerID")
	private String CustomerID;

	@SerializedName("EmployeeID")
	private String EmployeeID;
	
	@SerializedName("Language")
	private String Language;
	
	@SerializedName("SerialID")
	private String SerialID;

	public BeanGetAllUnReadPushNotificationCount(String customerID,
			String employeeID, String language, String serialID) {
		super();
		CustomerID = customerID;
		EmployeeID = employeeID;
		Language = language;
		SerialID = serialID;
	}
	
	
}
