// Stand-in for Play services maps' BitmapDescriptor (not served by the registry): a marker icon, by resource id.
package com.google.android.gms.maps.model;

public class BitmapDescriptor {
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
