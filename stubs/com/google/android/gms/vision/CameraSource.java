// Stand-in for Play services vision's CameraSource (not served by the registry): starts and
// stops without camera hardware; the requested settings are accepted and ignored.
package com.google.android.gms.vision;

import android.content.Context;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraSource {
    private boolean running;

    private CameraSource() {
    }

    public void start(SurfaceHolder holder) throws IOException {
        running = true;
    }

    public void release() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    public static class Builder {
        public Builder(Context context, Detector<?> detector) {
        }

        public Builder setAutoFocusEnabled(boolean enabled) {
            return this;
        }

        public Builder setRequestedPreviewSize(int width, int height) {
            return this;
        }

        public Builder setRequestedFps(float fps) {
            return this;
        }

        public CameraSource build() {
            return new CameraSource();
        }
    }
}
