package com.qa.kahramaa.kahramaa.EserviceNew.fragments;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of /GetNextWorkingDisconnectionDate: the next working day a meter can be disconnected,
 * as dd/MM/yyyy.
 */
public class BeanNextMoveOutDate {
    @SerializedName("Data")
    private String data;

    public String getData() {
        return data;
    }
}
