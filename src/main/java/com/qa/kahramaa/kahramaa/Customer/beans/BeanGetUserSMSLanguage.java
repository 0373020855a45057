/*
 * Request body pairing a user id with a user type. Both values are fixed in the constructor and
 * written by Gson as UserId and UserType.
 */
package com.qa.kahramaa.kahramaa.Customer.beans;

import com.google.gson.annotations.SerializedName;

public class BeanGetUserSMSLanguage {

	@SerializedName("UserId")
	private String UserId;
	@SerializedName("UserType")
	private String UserType;

	public BeanGetUserSMSLanguage(String userId, String userType) {
		super();
		UserId = userId;
		UserType = userType;
	}
	
}
