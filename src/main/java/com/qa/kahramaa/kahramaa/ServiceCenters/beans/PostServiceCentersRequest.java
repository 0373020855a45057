/*
 * Builds the JSON body for a nearest-service-centers query. The caller supplies coordinates as
 * text through the constructor, and Gson writes all four fields under their serialized names.
 */
package com.qa.kahramaa.kahramaa.ServiceCenters.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("WeakerAccess")
public class PostServiceCentersRequest {
    @Expose
    @SerializedName("LongitudeIn")
    private String longitudeIn;
    @Expose
    @SerializedName("LatitudeIn")
    private String latitudeIn;
    @Expose
    @SerializedName("DistanceOfNearestBranchesToReturnIn")
    private String distanceOfNearestBranchesToReturnIn;
    @Expose
    @SerializedName("NumberOfNearestBranchesToReturnIn")
    private String numberOfNearestBranchesToReturnIn;

    /**
     * Arguments go longitude first, then latitude. Passing them in lat/long order compiles without
     * complaint but sends a different point.
     */
    public PostServiceCentersRequest(String longitudeIn, String latitudeIn) {
        this.longitudeIn = longitudeIn;
        this.latitudeIn = latitudeIn;
        // Both limits start as the text "0". For example, new PostServiceCentersRequest("51.5",
        // "25.3") serializes with LongitudeIn "51.5", LatitudeIn "25.3" and both limit keys "0"
        // unless a setter changes them first.
        this.distanceOfNearestBranchesToReturnIn = "0";
        this.numberOfNearestBranchesToReturnIn = "0";
    }

    public String getLongitudeIn() {
        return longitudeIn;
    }

    public void setLongitudeIn(String longitudeIn) {
        this.longitudeIn = longitudeIn;
    }

    public String getLatitudeIn() {
        return latitudeIn;
    }

    public void setLatitudeIn(String latitudeIn) {
        this.latitudeIn = latitudeIn;
    }

    public String getNumberOfNearestBranchesToReturnIn() {
        return numberOfNearestBranchesToReturnIn;
    }

    public void setNumberOfNearestBranchesToReturnIn(String numberOfNearestBranchesToReturnIn) {
        this.numberOfNearestBranchesToReturnIn = numberOfNearestBranchesToReturnIn;
    }

    public String getDistanceOfNearestBranchesToReturnIn() {
        return distanceOfNearestBranchesToReturnIn;
    }

    public void setDistanceOfNearestBranchesToReturnIn(String distanceOfNearestBranchesToReturnIn) {
        this.distanceOfNearestBranchesToReturnIn = distanceOfNearestBranchesToReturnIn;
    }

}
