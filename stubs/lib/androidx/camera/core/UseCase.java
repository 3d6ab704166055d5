// Stand-in for CameraX (androidx.camera 1.0 alpha API, not served at that version): there is no
// camera here, so bound use cases write plain placeholder files. Only the members the code calls.
package androidx.camera.core;

/** A camera use case; it works only while bound to a camera by ProcessCameraProvider. */
public abstract class UseCase {
    Camera camera;

    /** Called when the use case is bound to (camera) or unbound from (null) a camera. */
    public void onBind(Camera camera) {
        this.camera = camera;
    }
}
