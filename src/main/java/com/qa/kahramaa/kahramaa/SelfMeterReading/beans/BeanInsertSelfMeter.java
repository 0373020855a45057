/*
 * Holds one self meter reading submission as strings: meter number and type, reading, reading
 * date, image name and content, serial number and a ReadingIgnore value. The SerializedName
 * annotations fix the JSON key Gson uses for each field. The constructor fills every field at
 * once, and setters exist for all of them but the serial number.
 */
package com.qa.kahramaa.kahramaa.SelfMeterReading.beans;

import com.google.gson.annotations.SerializedName;

public class BeanInsertSelfMeter {
    /**
     * The annotation decides the JSON key, not the field name; for example the field serialNumber
     * below is written and read as SerialNumber.
     */
    @SerializedName("MeterNumber")
    private String MeterNumber;
    @SerializedName("MeterType")
    private String MeterType;
    @SerializedName("Reading")
    private String Reading;
    @SerializedName("ReadingIgnore")
    private String ReadingIgnore;
    @SerializedName("ReadingDate")
    private String ReadingDate;
    @SerializedName("ImageName")
    private String ImageName;
    @SerializedName("ImageContent")
    private String ImageContent;
    /**
     * This field has no getter or setter, so it is set only by the constructor's last argument and
     * read only by reflection-based code such as Gson.
     */
    @SerializedName("SerialNumber")
    private String serialNumber;

    /**
     * Constructor of the class
     */
    public BeanInsertSelfMeter(String MeterNumber, String MeterType, String reading,
                               String ReadingIgnore, String ReadingDate, String ImageName,
                               String ImageContent, String _serial) {
        // Arguments are stored as given, with no checks, so null or empty strings are kept
        // unchanged; the third argument fills Reading and the eighth fills serialNumber.
        this.MeterNumber = MeterNumber;
        this.MeterType = MeterType;
        this.Reading = reading;
        this.ReadingIgnore = ReadingIgnore;
        this.ReadingDate = ReadingDate;
        this.ImageName = ImageName;
        this.ImageContent = ImageContent;
        this.serialNumber = _serial;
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

    public String getReading() {
        return Reading;
    }

    public void setReading(String reading) {
        Reading = reading;
    }

    public String getReadingIgnore() {
        return ReadingIgnore;
    }

    public void setReadingIgnore(String readingIgnore) {
        ReadingIgnore = readingIgnore;
    }

    public String getReadingDate() {
        return ReadingDate;
    }

    public void setReadingDate(String readingDate) {
        ReadingDate = readingDate;
    }

    public String getImageName() {
        return ImageName;
    }

    public void setImageName(String imageName) {
        ImageName = imageName;
    }

    public String getImageContent() {
        return ImageContent;
    }

    public void setImageContent(String imageContent) {
        ImageContent = imageContent;
    }
}
