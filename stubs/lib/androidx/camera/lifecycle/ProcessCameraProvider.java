// Stand-in for CameraX (androidx.camera 1.0 alpha API, not served at that version): there is no
// camera here, so bound use cases write plain placeholder files. Only the members the code calls.
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.concurrent.futures.ResolvableFuture;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Binds use cases to a camera for as long as the lifecycle owner is not destroyed. */
public final class ProcessCameraProvider {
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();
    private final List<UseCase> bound = new ArrayList<>();

    private ProcessCameraProvider() {
    }

    /**
     * The future is already complete and holds one shared provider, whereas CameraX initializes
     * the provider asynchronously.
     */
    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        ResolvableFuture<ProcessCameraProvider> future = ResolvableFuture.create();
        future.set(INSTANCE);
        return future;
    }

    public void unbindAll() {
        for (UseCase useCase : bound) useCase.onBind(null);
        bound.clear();
    }

    /**
     * Use cases are bound at once in any lifecycle state except destroyed and stay bound until
     * ON_DESTROY, whereas CameraX runs the camera only between ON_START and ON_STOP; each call
     * makes a new camera instead of choosing one of the device's cameras.
     */
    public Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            throw new IllegalArgumentException("Trying to create use case mediator with destroyed lifecycle.");
        }
        Camera camera = new PlaceholderCamera(selector.getLensFacing() == CameraSelector.LENS_FACING_BACK);
        for (UseCase useCase : useCases) useCase.onBind(camera);
        bound.addAll(Arrays.asList(useCases));
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                for (UseCase useCase : useCases) useCase.onBind(null);
                bound.removeAll(Arrays.asList(useCases));
            }
        });
        return camera;
    }

    /** The back camera has a flash, the front one has none. */
    private static final class PlaceholderCamera implements Camera, CameraInfo, CameraControl {
        private final boolean flash;

        PlaceholderCamera(boolean flash) {
            this.flash = flash;
        }

        @Override
        public CameraInfo getCameraInfo() {
            return this;
        }

        @Override
        public CameraControl getCameraControl() {
            return this;
        }

        @Override
        public boolean hasFlashUnit() {
            return flash;
        }

        @Override
        public ListenableFuture<Void> enableTorch(boolean torch) {
            ResolvableFuture<Void> done = ResolvableFuture.create();
            if (flash) done.set(null);
            else done.setException(new IllegalStateException("No flash unit"));
            return done;
        }
    }
}
