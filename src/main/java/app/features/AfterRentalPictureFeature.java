package app.features;

import android.content.Context;
import android.content.pm.PackageManager;

import app.ActivityAccessor;
import app.injection.ApplicationModule;
import app.panelview.PanelControllerAfterRentalPicture;
import app.panelview.PanelFragment;

import javax.inject.Inject;

/**
 * A picture of the parked vehicle, taken when a rental ends.
 */
public class AfterRentalPictureFeature {

    @Inject protected ActivityAccessor activityAccessor;
    @Inject protected Context context;

    public AfterRentalPictureFeature() {
        ApplicationModule.getComponent().inject(this);
    }

    /**
     * Opens the camera panel for the ended reservation; without a camera nothing opens.
     */
    public void openAfterRentalPicture(long reservationId) {
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            new PanelFragment.EventShow(new PanelControllerAfterRentalPicture(reservationId)).post();
        }
    }
}
