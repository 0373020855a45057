/*
 * Gson maps the reply's Data array into Area objects, one per area, which are read through getters
 * only.
 */
package com.qa.kahramaa.kahramaa.Ezab.beans;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of /EzabAreaList: each area's English and Arabic names and the code sent back for it.
 */
public class BeanEzabAreaListWebResponse {
    @SerializedName("Data")
    private ArrayList<Area> data;

    /**
     * Null when the reply has no Data member, since Gson leaves absent fields unset.
     */
    public ArrayList<Area> getData() {
        return data;
    }

    public static class Area {
        @SerializedName("AreaName_EN")
        private String areaName_EN;
        @SerializedName("AreaName_AR")
        private String areaName_AR;
        @SerializedName("ReturnValue")
        private String returnValue;

        public String getAreaName_EN() {
            return areaName_EN;
        }

        public String getAreaName_AR() {
            return areaName_AR;
        }

        public String getReturnValue() {
            return returnValue;
        }
    }
}
