// Stand-in for Play services places' PlacePicker (not served by the registry): no picker screen of its
// own. build() makes the request Intent; the picked place comes back in the result Intent under
// EXTRA_PLACE, where a test (or whatever answers ACTION_PICK_PLACE) puts it.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.places.Place;

public class PlacePicker {
    public static final String ACTION_PICK_PLACE = "com.google.android.gms.location.places.ui.PICK_PLACE";
    public static final String EXTRA_PLACE = "place";

    /** The place in a result Intent, or null when there is none. */
    public static Place getPlace(Intent data, Context context) {
        return data == null ? null : (Place) data.getSerializableExtra(EXTRA_PLACE);
    }

    public static class IntentBuilder {
        public Intent build(Activity activity) {
            return new Intent(ACTION_PICK_PLACE);
        }
    }
}
