/*
 * Request body for reporting a system problem; Gson writes its five fields under the JSON names
 * given in SerializedName. Values are set only through the constructor, as there are no getters or
 * setters.
 */
package com.qa.kahramaa.kahramaa.Settings.beans;

import com.google.gson.annotations.SerializedName;

public class BeanReportSystemProblem {
    @SerializedName( "DeviceMake" )
    private String DeviceMake;
    @SerializedName( "SerialNumber" )
    private String SerialNumber;

    @SerializedName( "Issue" )
    private String Issue;
    @SerializedName( "AttachedImage" )
    private String AttachedImage;
    @SerializedName( "FileName" )
    private String FileName;
    /**
     * Stores each argument unchanged, nulls included; the attached image is passed as a string.
     */
    public BeanReportSystemProblem( String deviceMake, String serialNumber, String issue, String attachedImage, String fileName ) {

        DeviceMake = deviceMake;
        SerialNumber = serialNumber;

        Issue = issue;
        AttachedImage = attachedImage;
        FileName = fileName;
    }

}
