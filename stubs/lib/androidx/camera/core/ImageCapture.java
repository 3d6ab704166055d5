// Stand-in for CameraX (androidx.camera 1.0 alpha API, not served at that version): there is no
// camera here, so bound use cases write plain placeholder files. Only the members the code calls.
package androidx.camera.core;

import android.net.Uri;
import android.util.Base64;
import android.util.Size;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Executor;

/** Takes a picture: writes a plain grey JPEG to the file asked for, then calls back on the executor. */
public final class ImageCapture extends UseCase {
    private static final long CAPTURE_MILLIS = 150;
    static final String PLACEHOLDER_JPEG = "/9j/4AAQSkZJRgABAgAAAQABAAD//gAQTGF2YzU5LjM3LjEwMAD/2wBDAAg+Pkk+SVVVVVVVVWRdZGhoaGRkZGRoaGhwcHCDg4NwcHBoaHBwfHyDg4+Tj4eHg4eTk5ubm7q6srLZ2eD/////xABNAAEBAAAAAAAAAAAAAAAAAAAABAEBAQEAAAAAAAAAAAAAAAAAAAQFEAEAAAAAAAAAAAAAAAAAAAAAEQEAAAAAAAAAAAAAAAAAAAAA/8AAEQgAMABAAwEiAAIRAAMRAP/aAAwDAQACEQMRAD8AlAVs8AAAAAAAAAAAAAAAAAAAAAB//9k=";

    public void takePicture(OutputFileOptions options, Executor executor, OnImageSavedCallback callback) {
        if (camera == null) {
            executor.execute(() -> callback.onError(new ImageCaptureException("Not bound to a camera", null)));
            return;
        }
        // Like a camera, the picture is exposed and saved off the caller's thread, which takes a moment.
        new Thread(() -> {
            try (FileOutputStream out = new FileOutputStream(options.file)) {
                Thread.sleep(CAPTURE_MILLIS);
                out.write(Base64.decode(PLACEHOLDER_JPEG, Base64.DEFAULT));
            } catch (IOException | InterruptedException e) {
                executor.execute(() -> callback.onError(new ImageCaptureException("Could not save the picture", e)));
                return;
            }
            executor.execute(() -> callback.onImageSaved(new OutputFileResults(Uri.fromFile(options.file))));
        }, "ImageCapture").start();
    }

    public interface OnImageSavedCallback {
        void onImageSaved(OutputFileResults outputFileResults);

        void onError(ImageCaptureException exception);
    }

    public static final class OutputFileResults {
        private final Uri savedUri;

        OutputFileResults(Uri savedUri) {
            this.savedUri = savedUri;
        }

        public Uri getSavedUri() {
            return savedUri;
        }
    }

    public static final class OutputFileOptions {
        final File file;

        OutputFileOptions(File file) {
            this.file = file;
        }

        public static final class Builder {
            private final File file;

            public Builder(File file) {
                this.file = file;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(file);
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

        public ImageCapture build() {
            return new ImageCapture();
        }
    }
}
