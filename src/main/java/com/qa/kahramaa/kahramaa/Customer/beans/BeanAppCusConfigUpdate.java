/*
 * Request body carrying a device's serial number, token id, language, version number, OS and
 * model, plus either a customer's QID and customer number or a staff number. Which of these is set
 * depends on which constructor the caller uses. The fields are set only in the constructors and
 * Gson writes them under the annotated keys.
 */
package com.qa.kahramaa.kahramaa.Customer.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BeanAppCusConfigUpdate implements Serializable{

	@SerializedName("SerialNumber")
	private String SerialNumber;
	

	@SerializedName("StaffNo")
	private String StaffNo;
	
	@SerializedName("QID")
	private String QID;
	@SerializedName("CustomerNumber")
	private String CustomerNumber;
	@SerializedName("Language")
	private String Language;
	@SerializedName("TokenId")
	private String TokenId;

	@SerializedName("versionNumber")
	private String versionNumber;

	@SerializedName("DeviceOS")
	private String deviceOS;

	@SerializedName("DeviceModel")
	private String deviceModel;


	/**
	 * Customer form: StaffNo is left null, so with Gson's default settings the StaffNo key is left
	 * out of the JSON.
	 */
	public BeanAppCusConfigUpdate(String serialNumber, String QID, String customerNumber,String tokenId,String language,String versionNumber, String deviceOS,String deviceModel) {
		super();
		SerialNumber = serialNumber;
		this.QID = QID;
		CustomerNumber = customerNumber;
		Language = language;
		TokenId=tokenId;
		this.versionNumber = versionNumber;
		this.deviceOS = deviceOS;
		this.deviceModel = deviceModel;
	}

	/**
	 * Staff form: QID and CustomerNumber are left null and, under Gson's default settings, omitted
	 * from the JSON.
	 */
	public BeanAppCusConfigUpdate(String serialNumber, String staffNo,String tokenId,String language,String versionNumber,String deviceOS,String deviceModel) {
		super();
		SerialNumber = serialNumber;
		StaffNo = staffNo;
		Language = language;
		TokenId=tokenId;
		this.versionNumber = versionNumber;
		this.deviceOS = deviceOS;
		this.deviceModel = deviceModel;
	}
}
