// Stand-in for Play services vision's BarcodeDetector (not served by the registry): reads no images.
// A test or the start hands it a scanned text through deliver(), which goes to the processor of
// the detector built last.
package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;

public class BarcodeDetector extends Detector<Barcode> {
    private static BarcodeDetector latest;

    private BarcodeDetector() {
    }

    /** Delivers a code with this text as its raw and display value; false when no processor waits. */
    public static boolean deliver(String value) {
        Barcode barcode = new Barcode();
        barcode.rawValue = value;
        barcode.displayValue = value;
        SparseArray<Barcode> items = new SparseArray<>();
        items.put(0, barcode);
        return latest != null && latest.deliver(items);
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder setBarcodeFormats(int formats) {
            return this;
        }

        public BarcodeDetector build() {
            latest = new BarcodeDetector();
            return latest;
        }
    }
}
