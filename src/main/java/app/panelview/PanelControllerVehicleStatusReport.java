/*
 * Runs a full-screen panel that shows the vehicle status report summary and reacts to its submit,
 * cancel and item taps. Pictures arrive through setPictures, from the caller or from a camera
 * retake. They are drawn once the view exists, whether they come before or after onCreate. Submit
 * and cancel both call finish before the caller's callback, and onDestroy calls onCancel(true)
 * only if neither has run.
 */
package app.panelview;

import app.ActivityAccessor;
import app.R;
import app.common.CameraHandler;
import app.global.ReservationDataProvider;
import app.injection.ApplicationModule;

import com.sysarel.businesscomponents.camera.CameraMedia;
import com.sysarel.businesscomponents.vehiclestatusreport.SummaryInfo;
import com.sysarel.businesscomponents.vehiclestatusreport.SummaryItemInfo;
import com.sysarel.businesscomponents.vehiclestatusreport.VehicleStatusReportSummary;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;

/**
 * The vehicle status report before a rental: the pictures the camera took, a text, and submit.
 * A sent report calls onNext; leaving calls onCancel with true while the reservation still runs,
 * with false once the user ended it from here.
 */
public class PanelControllerVehicleStatusReport extends PanelController {

    @Inject protected ActivityAccessor activityAccessor;
    @Inject protected ReservationDataProvider reservationDataProvider;
    @Inject protected EventBus bus;

    private final SummaryInfo summaryInfo;
    private final boolean hasCancelButton;
    private final int totalPictures;
    private final Function0<Unit> onNext;
    private final Function1<? super Boolean, Unit> onCancel;
    /**
     * Once this is true, onDestroy calls no callback.
     */
    private boolean isFinished;
    /**
     * Null until setPictures runs; showPictures does nothing while it is null.
     */
    private List<CameraMedia> pictures;

    public PanelControllerVehicleStatusReport(SummaryInfo summaryInfo, boolean hasCancelButton, int totalPictures,
                                              Function0<Unit> onNext, Function1<? super Boolean, Unit> onCancel) {
        // Injection runs first, so the injected fields are set before any lifecycle callback uses
        // them.
        ApplicationModule.getComponent().inject(this);
        this.summaryInfo = summaryInfo;
        this.hasCancelButton = hasCancelButton;
        this.totalPictures = totalPictures;
        this.onNext = onNext;
        this.onCancel = onCancel;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.panel_content_vehicle_status_report;
    }

    @Override
    public DisplayMode getDisplayMode() {
        return DisplayMode.FULL_SCREEN;
    }

    /** One camera shot per report item, titled like the item. */
    public List<CameraMedia> getCameraMediaList() {
        List<CameraMedia> list = new ArrayList<>();
        for (SummaryItemInfo item : summaryInfo.getImageItemList()) {
            // The fifth argument is null here, whereas showPictures passes each picture's getMedia
            // value in that place.
            list.add(new CameraMedia(item.getId(), item.getTitle(), item.getSubtitle(), item.getHint(), null));
        }
        return list;
    }

    /** The camera's pictures; shown as soon as the panel is. */
    public void setPictures(List<CameraMedia> cameraMediaList) {
        this.pictures = cameraMediaList;
        // If the view is not bound yet, showPictures returns early and onCreate draws the stored
        // list later.
        showPictures();
    }

    @Override
    protected void onCreate() {
        getPanelTopbar().hide();
        VehicleStatusReportSummary summary = getRootView().findViewById(R.id.vehicle_status_report_summary);
        summary.init(summaryInfo);
        summary.setTotalImages(totalPictures);
        summary.setHasCancelButton(hasCancelButton);
        // finish sets isFinished before onNext runs, so a later onDestroy does not also call
        // onCancel.
        summary.setOnSubmitSuccessful(() -> {
            finish();
            onNext.invoke();
            return Unit.INSTANCE;
        });
        summary.setOnSubmitCanceled(() -> {
            finish();
            // Passes false here, unlike the true that onDestroy passes.
            onCancel.invoke(false);
            return Unit.INSTANCE;
        });
        // A tap on an item takes its picture again.
        summary.setOnClickItem(item -> {
            // Without a current activity the tap is ignored and no camera opens.
            if (activityAccessor.getCurrentActivity() != null) {
                // The camera's result goes to updatePictures, which stores the returned list in
                // place of the previous one and redraws.
                CameraHandler.INSTANCE.openCamera(activityAccessor.getCurrentActivity(),
                        new CameraMedia(item.getId(), item.getTitle(), item.getSubtitle(), item.getHint(), null),
                        this::updatePictures);
            }
            return Unit.INSTANCE;
        });
        // Draws any pictures that setPictures stored before the view existed.
        showPictures();
    }

    private Unit updatePictures(List<CameraMedia> cameraMediaList) {
        setPictures(cameraMediaList);
        return Unit.INSTANCE;
    }

    private void showPictures() {
        // Skips drawing until the view is bound and a list has been given.
        if (!isUiBound() || pictures == null) {
            return;
        }
        // Each CameraMedia becomes a SummaryItemInfo with the same id, texts and media, and the
        // whole list goes to the summary at once.
        List<SummaryItemInfo> items = new ArrayList<>();
        for (CameraMedia media : pictures) {
            items.add(new SummaryItemInfo(media.getId(), media.getTitle(), media.getSubtitle(), media.getHint(), media.getMedia()));
        }
        VehicleStatusReportSummary summary = getRootView().findViewById(R.id.vehicle_status_report_summary);
        summary.updateImage(items);
    }

    private void finish() {
        isFinished = true;
        // Removal is requested through the event bus; this method does not destroy the panel
        // itself.
        bus.post(new PanelFragment.EventRemovePanel(PanelControllerVehicleStatusReport.class));
    }

    @Override
    protected void onDestroy() {
        // Left without a result, e.g. by back: the reservation still runs.
        if (!isFinished) {
            // isFinished is set before the callback so a repeated onDestroy does not call onCancel
            // again.
            isFinished = true;
            onCancel.invoke(true);
        }
    }
}
