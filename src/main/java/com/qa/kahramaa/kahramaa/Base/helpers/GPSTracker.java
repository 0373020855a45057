package com.qa.kahramaa.kahramaa.Base.helpers;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * The device's position for a screen that already holds the location permission. On creation
 * it asks the enabled providers (GPS, then network) for updates and takes the last known fix;
 * later fixes replace it.
 */
public class GPSTracker implements LocationListener {

    private static final long MIN_TIME_MS = 60000;
    private static final float MIN_DISTANCE_M = 10;

    private Location location;

    private final LocationManager manager;

    public GPSTracker(Fragment fragment) {
        manager = (LocationManager) fragment.getActivity().getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                if (manager.isProviderEnabled(provider)) {
                    manager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this);
                    if (location == null) {
                        location = manager.getLastKnownLocation(provider);
                    }
                }
            } catch (SecurityException e) {
                // Only the coarse permission was granted: the GPS provider refuses, try the next.
            }
        }
    }

    /** Stops the location updates; call when the screen is closed. */
    public void stopUsingGPS() {
        manager.removeUpdates(this);
    }

    /** True once a position is known. */
    public boolean canGetLocation() {
        return location != null;
    }

    public double getLatitude() {
        return location != null ? location.getLatitude() : 0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0;
    }

    @Override
    public void onLocationChanged(Location location) {
        this.location = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
