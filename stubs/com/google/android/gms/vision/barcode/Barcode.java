// Stand-in for Play services vision's Barcode (not served by the registry): a scanned code's text.
package com.google.android.gms.vision.barcode;

public class Barcode {
    public static final int ALL_FORMATS = 0;

    public String rawValue;
    public String displayValue;
}
