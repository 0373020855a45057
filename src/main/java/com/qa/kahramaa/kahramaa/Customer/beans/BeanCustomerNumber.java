/*
 * Request body that Gson writes as a JSON object with one CustomerNumber key. The value is fixed
 * at construction because the class has no setter.
 */
package com.qa.kahramaa.kahramaa.Customer.beans;

import com.google.gson.annotations.SerializedName;

public class BeanCustomerNumber {
	@SerializedName("CustomerNumber")
	private String CustomerNumber;
	
	public BeanCustomerNumber(String CustomerNumber) {
		this.CustomerNumber = CustomerNumber;
	}
}
