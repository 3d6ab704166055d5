// Stand-in for CameraX (androidx.camera 1.0 alpha API, not served at that version): there is no
// camera here, so bound use cases write plain placeholder files. Only the members the code calls.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.Image;
import android.util.Size;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Hands camera frames to the analyzer. With no camera here, the scene in front of the camera is a
 * picture set by {@link #setScene} (e.g. by a test); each bound analysis gets it once, as a frame
 * whose Y plane holds the picture's luminance, unless the analyzer still holds an open frame.
 */
public final class ImageAnalysis extends UseCase {
    private static final List<ImageAnalysis> BOUND = new ArrayList<>();
    private static Bitmap scene;
    private Executor executor;
    private Analyzer analyzer;
    private boolean isFrameOpen;

    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    public static synchronized void setScene(Bitmap picture) {
        scene = picture;
        for (ImageAnalysis analysis : new ArrayList<>(BOUND)) analysis.deliver();
    }

    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
        deliver();
    }

    @Override
    public void onBind(Camera camera) {
        super.onBind(camera);
        synchronized (ImageAnalysis.class) {
            BOUND.remove(this);
            if (camera != null) BOUND.add(this);
        }
        deliver();
    }

    private synchronized void deliver() {
        Bitmap picture = scene;
        if (camera == null || analyzer == null || picture == null || isFrameOpen) return;
        isFrameOpen = true;
        Frame frame = new Frame(picture);
        executor.execute(() -> analyzer.analyze(frame));
    }

    private final class Frame extends Image implements ImageProxy {
        private final int width;
        private final int height;
        private final byte[] luminance;

        Frame(Bitmap picture) {
            width = picture.getWidth();
            height = picture.getHeight();
            luminance = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int c = picture.getPixel(x, y);
                    luminance[y * width + x] = (byte) ((Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000);
                }
            }
        }

        @Override public Image getImage() { return this; }
        @Override public ImageInfo getImageInfo() { return () -> 0; }
        @Override public int getFormat() { return ImageFormat.YUV_420_888; }
        @Override public int getWidth() { return width; }
        @Override public int getHeight() { return height; }
        @Override public long getTimestamp() { return 0; }
        @Override public int getTransform() { return 0; }
        @Override public int getScalingMode() { return 0; }

        @Override
        public Plane[] getPlanes() {
            return new Plane[] {new Plane() {
                @Override public int getRowStride() { return width; }
                @Override public int getPixelStride() { return 1; }
                @Override public ByteBuffer getBuffer() { return ByteBuffer.wrap(luminance); }
            }};
        }

        /** Closed twice by the app (image and proxy); the next frame follows the first close. */
        @Override
        public void close() {
            synchronized (ImageAnalysis.this) {
                if (!isFrameOpen) return;
                isFrameOpen = false;
            }
        }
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
