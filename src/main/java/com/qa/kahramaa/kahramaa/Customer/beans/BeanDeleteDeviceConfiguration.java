package com.qa.kahramaa.kahramaa.Customer.beans;

import com.google.gson.annotations.SerializedName;

/**
 * Has no constructor, so its fields are filled through the setters. Any field left unset stays
 * null and is left out by Gson's default serialization.
 */
public class BeanDeleteDeviceConfiguration
{
	@SerializedName("DeviceID")
    private String DeviceID;
	@SerializedName("SerialNumber")
    private String SerialNumber;
	@SerializedName("OldDeviceID")
    private String OldDeviceID;
	
	
 /**
  *@return the serialNumber
  */
 public String getSerialNumber() {
  return SerialNumber;
 }
 /**
  *@param serialNumber the serialNumber to set
  */
 public void setSerialNumber(String serialNumber) {
  this.SerialNumber = serialNumber;
 }
 /**
  *@return the oldDeviceID
  */
 public String getOldDeviceID() {
  return OldDeviceID;
 }
 /**
  *@param oldDeviceID the oldDeviceID to set
  */
 public void setOldDeviceID(String oldDeviceID) {
  this.OldDeviceID = oldDeviceID;
 }
 /**
  *@return the deviceID
  */
 public String getDeviceID() {
  return DeviceID;
 }
 /**
  *@param deviceID the deviceID to set
  */
 public void setDeviceID(String deviceID) {
  this.DeviceID = deviceID;
 }
 
 

}
