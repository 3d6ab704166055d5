// Stand-in for CameraX (androidx.camera 1.0 alpha API, not served at that version): there is no
// camera here, so bound use cases write plain placeholder files. Only the members the code calls.
package androidx.camera.core;

public interface Camera {
    CameraInfo getCameraInfo();

    CameraControl getCameraControl();
}
