// Stand-in for CameraX (androidx.camera 1.0 alpha API, not served at that version): there is no
// camera here, so bound use cases write plain placeholder files. Only the members the code calls.
package androidx.camera.core;

import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Executor;

/** Records a video: on stop, writes a plain one-frame MP4 to the file asked for and calls back. */
public final class VideoCapture extends UseCase {
    public static final int ERROR_FILE_IO = 1;
    public static final int ERROR_INVALID_CAMERA = 5;
    static final String PLACEHOLDER_MP4 = "AAAAHGZ0eXBpc29tAAACAGlzb21pc28ybXA0MQAAA0Ftb292AAAAbG12aGQAAAAAAAAAAAAAAAAAAAPoAAAD6AABAAABAAAAAAAAAAAAAAAAAQAAAAAAAAAAAAAAAAAAAAEAAAAAAAAAAAAAAAAAAEAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAACAAACa3RyYWsAAABcdGtoZAAAAAMAAAAAAAAAAAAAAAEAAAAAAAAD6AAAAAAAAAAAAAAAAAAAAAAAAQAAAAAAAAAAAAAAAAAAAAEAAAAAAAAAAAAAAAAAAEAAAAAAQAAAADAAAAAAACRlZHRzAAAAHGVsc3QAAAAAAAAAAQAAA+gAAAAAAAEAAAAAAeNtZGlhAAAAIG1kaGQAAAAAAAAAAAAAAAAAAEAAAABAAFXEAAAAAAAtaGRscgAAAAAAAAAAdmlkZQAAAAAAAAAAAAAAAFZpZGVvSGFuZGxlcgAAAAGObWluZgAAABR2bWhkAAAAAQAAAAAAAAAAAAAAJGRpbmYAAAAcZHJlZgAAAAAAAAABAAAADHVybCAAAAABAAABTnN0YmwAAADqc3RzZAAAAAAAAAABAAAA2m1wNHYAAAAAAAAAAQAAAAAAAAAAAAAAAAAAAAAAQAAwAEgAAABIAAAAAAAAAAETTGF2YzU5LjM3LjEwMCBtcGVnNAAAAAAAAAAAAAAAAAAY//8AAABgZXNkcwAAAAADgICATwABAASAgIBBIBEAAAAAAw1AAAAByAWAgIAvAAABsAEAAAG1iRMAAAEAAAABIADEjYgADQIEBhRDAAABskxhdmM1OS4zNy4xMDAGgICAAQIAAAAQcGFzcAAAAAEAAAABAAAAFGJ0cnQAAAAAAAMNQAAAAcgAAAAYc3R0cwAAAAAAAAABAAAAAQAAQAAAAAAcc3RzYwAAAAAAAAABAAAAAQAAAAEAAAABAAAAFHN0c3oAAAAAAAAAOQAAAAEAAAAUc3RjbwAAAAAAAAABAAADbQAAAGJ1ZHRhAAAAWm1ldGEAAAAAAAAAIWhkbHIAAAAAAAAAAG1kaXJhcHBsAAAAAAAAAAAAAAAALWlsc3QAAAAlqXRvbwAAAB1kYXRhAAAAAQAAAABMYXZmNTkuMjcuMTAwAAAACGZyZWUAAABBbWRhdAAAAbMAEAcAAAG2Fj8cttyo22/jbb+Ntv0AAKfRy23Kjbb+Ntv422/fAADH0cttyo22/jbb+Ntv3w==";

    private File file;
    private Executor executor;
    private OnVideoSavedCallback callback;

    /**
     * Only remembers the file, executor and callback; nothing is recorded and the file is not
     * touched until stopRecording.
     */
    public void startRecording(File file, Executor executor, OnVideoSavedCallback callback) {
        if (camera == null) {
            executor.execute(() -> callback.onError(ERROR_INVALID_CAMERA, "Not bound to a camera", null));
            return;
        }
        this.file = file;
        this.executor = executor;
        this.callback = callback;
    }

    /**
     * Writes the same fixed clip on the calling thread, however long it has been since
     * startRecording, whereas CameraX saves the camera's encoded frames; clearing the callback
     * first makes a later stop do nothing.
     */
    public void stopRecording() {
        if (callback == null) return;
        File saved = file;
        OnVideoSavedCallback done = callback;
        callback = null;
        try (FileOutputStream out = new FileOutputStream(saved)) {
            out.write(Base64.decode(PLACEHOLDER_MP4, Base64.DEFAULT));
        } catch (IOException e) {
            executor.execute(() -> done.onError(ERROR_FILE_IO, "Could not save the video", e));
            return;
        }
        executor.execute(() -> done.onVideoSaved(saved));
    }

    public interface OnVideoSavedCallback {
        void onVideoSaved(File file);

        void onError(int videoCaptureError, String message, Throwable cause);
    }
}
