// Stand-in for CameraX (androidx.camera 1.0 alpha API, not served at that version): there is no
// camera here, so bound use cases write plain placeholder files. Only the members the code calls.
package androidx.camera.core;

import android.util.Size;

import java.util.concurrent.Executor;

/** Hands camera frames to the analyzer; with no camera here no frame arrives. */
public final class ImageAnalysis extends UseCase {
    private Analyzer analyzer;

    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.analyzer = analyzer;
    }

    public static final class Builder {
        public Builder setMaxResolution(Size resolution) {
            return this;
        }

        public Builder setTargetRotation(int rotation) {
            return this;
        }

        public ImageAnalysis build() {
            return new ImageAnalysis();
        }
    }
}
