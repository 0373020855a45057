/*
 * Pairs a meter number with a meter type, both strings set by the constructor and open to setters;
 * with no SerializedName annotations, Gson would use the field names as JSON keys.
 */
package com.qa.kahramaa.kahramaa.SelfMeterReading.beans;

public class BeanMeterCheck {
	private String MeterNumber;
	private String MeterType;

	/**
	 * Constructor of the class
	 */
	public BeanMeterCheck(String MeterNumber, String MeterType) {
		this.MeterNumber = MeterNumber;
		this.MeterType = MeterType;
	}


	public String getMeterNumber() {
		return MeterNumber;
	}

	public void setMeterNumber(String meterNumber) {
		MeterNumber = meterNumber;
	}

	public String getMeterType() {
		return MeterType;
	}

	public void setMeterType(String meterType) {
		MeterType = meterType;
	}
}
