/*
 * Callback that reports whether a reservation is on or off.
 */
package com.qa.kahramaa.kahramaa.ServiceCenters;

public interface SetReservationOnListener {
    void onReservationOn(boolean isOn);
}
