package app.features;

import android.content.Context;

import app.ActivityAccessor;
import app.injection.ApplicationModule;
import app.model.VideoVerificationModel;
import app.panelview.PanelControllerVideoVerification;
import app.panelview.PanelFragment;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Identity check by two recorded videos (driving licence, face), uploaded for review.
 */
public class VideoVerificationFeature {

    @Inject protected ActivityAccessor activityAccessor;
    @Inject protected Context context;

    public VideoVerificationFeature() {
        ApplicationModule.getComponent().inject(this);
    }

    /**
     * Starts a new verification with no videos recorded yet.
     */
    public void openVideoVerification() {
        new PanelFragment.EventShow(new PanelControllerVideoVerification(new VideoVerificationModel(0, new ArrayList<>()))).post();
    }
}
