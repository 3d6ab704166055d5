/*
 * Decides whether QR scanning can be offered, from the device having any camera, and opens its
 * introduction panel.
 */
package app.features;

import android.content.Context;
import android.content.pm.PackageManager;

import app.ActivityAccessor;
import app.injection.ApplicationModule;
import app.panelview.PanelControllerQrIntro;
import app.panelview.PanelFragment;

import javax.inject.Inject;

/**
 * Scanning a vehicle's QR code, which starts with an introduction panel.
 */
public class QrCodeFeature {

    @Inject protected ActivityAccessor activityAccessor;
    @Inject protected Context context;

    public QrCodeFeature() {
        // Fills context before isAvailable can read it.
        ApplicationModule.getComponent().inject(this);
    }

    /**
     * Scanning needs a camera.
     */
    public boolean isAvailable() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    public void openQrReader() {
        // Posts a new intro panel on each call without checking isAvailable, so callers check
        // first.
        new PanelFragment.EventShow(new PanelControllerQrIntro()).post();
    }
}
