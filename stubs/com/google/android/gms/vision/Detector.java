// Stand-in for Play services vision's Detector (not served by the registry): no camera frames are
// analysed; a detector hands the items it is given to its processor.
package com.google.android.gms.vision;

import android.util.SparseArray;

public class Detector<T> {
    private Processor<T> processor;

    public void setProcessor(Processor<T> processor) {
        this.processor = processor;
    }

    public void release() {
        if (processor != null) {
            processor.release();
        }
        processor = null;
    }

    /** Hands the detected items to the processor, if one is set; returns whether one was. */
    protected boolean deliver(SparseArray<T> items) {
        if (processor == null) {
            return false;
        }
        processor.receiveDetections(new Detections<>(items));
        return true;
    }

    public interface Processor<T> {
        void release();

        void receiveDetections(Detections<T> detections);
    }

    public static class Detections<T> {
        private final SparseArray<T> items;

        public Detections(SparseArray<T> items) {
            this.items = items;
        }

        public SparseArray<T> getDetectedItems() {
            return items;
        }
    }
}
