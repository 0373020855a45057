/*
 * Callback that receives map coordinates as latitude and longitude strings.
 */
package com.qa.kahramaa.kahramaa.ServiceCenters;

public interface ViewMapCoOrdinatesListener {
    void setCoOrdinates(String lat, String lng);
}
