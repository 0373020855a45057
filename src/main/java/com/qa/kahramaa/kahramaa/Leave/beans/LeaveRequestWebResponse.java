/*
 * Maps the lower-case JSON key "data" into one private text field.
 */
package com.qa.kahramaa.kahramaa.Leave.beans;

import com.google.gson.annotations.SerializedName;

public class LeaveRequestWebResponse {

	@SerializedName("data")
	private String Data;
}
