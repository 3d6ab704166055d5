// Stand-in for CameraX (androidx.camera 1.0 alpha API, not served at that version): there is no
// camera here, so bound use cases write plain placeholder files. Only the members the code calls.
package androidx.camera.core.impl;

import android.util.Size;

import androidx.camera.core.VideoCapture;

public final class VideoCaptureConfig {
    private VideoCaptureConfig() {
    }

    public static final class Builder {
        public Builder setMaxResolution(Size resolution) {
            return this;
        }

        public Builder setTargetRotation(int rotation) {
            return this;
        }

        public Builder setVideoFrameRate(int frameRate) {
            return this;
        }

        public VideoCapture build() {
            return new VideoCapture();
        }
    }
}
