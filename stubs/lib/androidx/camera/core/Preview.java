// Stand-in for CameraX (androidx.camera 1.0 alpha API, not served at that version): there is no
// camera here, so bound use cases write plain placeholder files. Only the members the code calls.
package androidx.camera.core;

/** Shows the camera image on the surface provider's view; here a plain placeholder picture. */
public final class Preview extends UseCase {
    private SurfaceProvider surfaceProvider;

    public interface SurfaceProvider {
        /** Called with true while a bound camera sends pictures, false when it stops. */
        void onSurfaceRequested(boolean active);
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
        if (surfaceProvider != null) surfaceProvider.onSurfaceRequested(camera != null);
    }

    @Override
    public void onBind(Camera camera) {
        super.onBind(camera);
        if (surfaceProvider != null) surfaceProvider.onSurfaceRequested(camera != null);
    }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
