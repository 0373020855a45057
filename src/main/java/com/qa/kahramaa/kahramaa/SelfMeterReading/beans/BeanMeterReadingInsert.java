/*
 * Gathers a meter reading with its customer number, mobile number, meter number and type, reading
 * date, reason and image name and content, all as strings. The constructor fills nine of the
 * thirteen fields; CurrentReading, DateOfReport, DayOfReport and OldReading start as null and
 * change only through their setters. No field has a SerializedName annotation, so a Gson
 * conversion uses the field names as keys.
 */
package com.qa.kahramaa.kahramaa.SelfMeterReading.beans;

public class BeanMeterReadingInsert {
	/**
	 * These four fields are not constructor arguments; a caller that needs them must call the
	 * matching setter after construction, or they stay null.
	 */
	private String CurrentReading;
	private String DateOfReport;
	private String DayOfReport;
	private String OldReading;
	private String Reading;
	private String ReadingDate;
	private String ImageName;
	private String MeterNumber;
	private String MeterType;
	private String Reason;
	private String CustomerNo;
	private String MobileNo;
	private String ImageContent;

	/**
	 * Constructor of the class
	 */
	public BeanMeterReadingInsert(String customerNo, String MobileNo, String Reading,
								  String ReadingDate, String MeterNumber, String MeterType,
								  String Reason, String ImageContent, String ImageName) {
		// The parameter order differs from the field order: customer and mobile numbers come first
		// and ImageName comes last, after ImageContent. Since all nine are Strings, swapping two
		// of them still compiles but stores the wrong values.
		this.Reading = Reading;
		this.ReadingDate = ReadingDate;
		this.ImageName = ImageName;
		this.MeterNumber = MeterNumber;
		this.MeterType = MeterType;
		this.Reason = Reason;
		this.CustomerNo = customerNo;
		this.MobileNo = MobileNo;
		this.ImageContent = ImageContent;
	}

	public String getCustomerNo() {
        return CustomerNo;
    }

    public void setCustomerNo(String customerNo) {
        CustomerNo = customerNo;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }
	public String getCurrentReading() {
		return CurrentReading;
	}

	public void setCurrentReading(String currentReading) {
		CurrentReading = currentReading;
	}

	public String getDateOfReport() {
		return DateOfReport;
	}

	public void setDateOfReport(String dateOfReport) {
		DateOfReport = dateOfReport;
	}

	public String getDayOfReport() {
		return DayOfReport;
	}

	public void setDayOfReport(String dayOfReport) {
		DayOfReport = dayOfReport;
	}

	public String getImageContent() {
		return ImageContent;
	}

	public void setImageContent(String imageContent) {
		ImageContent = imageContent;
	}

	public String getImageName() {
		return ImageName;
	}

	public void setImageName(String imageName) {
		ImageName = imageName;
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

	public String getReadingDate() {
		return ReadingDate;
	}

	public void setReadingDate(String readingDate) {
		ReadingDate = readingDate;
	}

	public String getReason() {
		return Reason;
	}

	public void setReason(String reason) {
		Reason = reason;
	}

	public String getReading() {
		return Reading;
	}

	public void setReading(String reading) {
		Reading = reading;
	}

	public String getOldReading() {
		return OldReading;
	}

	public void setOldReading(String oldReading) {
		OldReading = oldReading;
	}
}
