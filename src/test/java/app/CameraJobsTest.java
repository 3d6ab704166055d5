package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import app.cardview.CardWidgetSwipeButton;
import app.panelview.PanelController;
import app.panelview.PanelControllerAfterRentalPicture;
import app.panelview.PanelControllerDamageReport;
import app.panelview.PanelControllerReservationConclusion;
import app.panelview.PanelControllerVehicleStatusReport;
import app.panelview.PanelControllerVideoVerification;
import app.panelview.PanelControllerVideoVerificationCamera;

import com.google.gson.JsonObject;
import com.sysarel.businesscomponents.camera.CameraDialog;
import com.sysarel.customcomponents.edittext.FleetEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import stubs.backend.FleetBackend;

@RunWith(RobolectricTestRunner.class)
public class CameraJobsTest {
    private final RentalJobsTest rental = new RentalJobsTest();

    @Before
    public void start() throws Exception {
        rental.start();
        // Camera and storage permissions are granted before each test, so the camera panels and
        // the photo pickers pass their permission checks.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stop() {
        rental.stop();
    }

    /** The user, logged in, opens the link, which the system hands to the launch activity. */
    private MainActivity link(String email, String password, String link) throws Exception {
        rental.login(email, password);
        // The session persisted by the login is read back into the user provider before the
        // launch, so the launched app starts as that user.
        CarSharingApplication.userDataProvider().tryLoginFromPersistedData();
        // An ACTION_VIEW intent aimed explicitly at the launch activity, as the system would
        // deliver a link; the resulting main activity goes into `rental.main`, so the helper's
        // methods and top() act on it.
        rental.main = AppStartTest.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                .setClassName(RuntimeEnvironment.getApplication(), LaunchActivity.class.getName()));
        return rental.main;
    }

    private PanelController top() throws Exception {
        // Can return null when no panel is open, as the upload test asserts after submitting.
        return MenuJobsTest.top(rental.main);
    }

    private void click(int id) throws Exception {
        // The id is looked up only under the top panel's root, so a view with the same id
        // elsewhere on screen is not clicked; settling afterwards lets the panel change before the
        // caller checks it.
        top().getRootView().findViewById(id).performClick();
        AppStartTest.settle();
    }

    /** Jonas, not yet verified, records his licence and face from the link and uploads both. */
    private void recordBothVideos() throws Exception {
        link("jonas.brandt@example.org", "Brandt#2024", "carsharing://view/video-verification");
        // Two passes, licence then face: each starts on the info panel, whose button opens the
        // camera panel, and the take button records.
        for (int step = 1; step <= 2; step++) {
            assertTrue(top() instanceof PanelControllerVideoVerification);
            click(R.id.video_verification_info_button);
            assertTrue(top() instanceof PanelControllerVideoVerificationCamera);
            // The recording stops by itself after 4 s.
            click(R.id.cameraViewButtonTake);
        }
        // The step 3 caption shows that both recordings are held and the upload has not yet been
        // sent.
        assertEquals(rental.main.getString(R.string.video_verification_step3_title),
                ((TextView) top().getRootView().findViewById(R.id.video_verification_info_caption)).getText().toString());
    }

    @Test
    public void videoVerificationRecordsBothVideosAndUploadsThem() throws Exception {
        recordBothVideos();
        // On step 3 the same info button submits both videos.
        click(R.id.video_verification_info_button);
        assertEquals(rental.main.getString(R.string.video_verification_toast_submit_succeeded), ShadowToast.getTextOfLatestToast());
        assertNull(top());
        JsonObject me = RentalJobsTest.call("GET", "prod/v3.02/users/me", "Bearer " + rental.token, null).getAsJsonObject();
        assertTrue(me.get("isVerificationPending").getAsBoolean());
        JsonObject sizes = me.getAsJsonObject("verificationUpload").getAsJsonObject("sizes");
        assertTrue(sizes.toString(), sizes.get("driversLicense").getAsInt() > 0 && sizes.get("faceVerification").getAsInt() > 0);
        // The user was refreshed.
        assertTrue(Arrays.asList(CarSharingApplication.userDataProvider().getCurrentUser().getVerificationStates()).contains("video_verification_pending"));
    }

    @Test
    public void aFailedUploadReturnsToTheLastStep() throws Exception {
        recordBothVideos();
        rental.backend.stop();
        click(R.id.video_verification_info_button);
        rental.backend = FleetBackend.start(8089);
        assertEquals(rental.main.getString(R.string.video_verification_toast_submit_failed), ShadowToast.getTextOfLatestToast());
        // After the failure the panel is back on step 3, so the user can submit again without
        // recording anew.
        assertEquals(rental.main.getString(R.string.video_verification_step3_title),
                ((TextView) top().getRootView().findViewById(R.id.video_verification_info_caption)).getText().toString());
    }

    /** Waits until the main screen shows the text, as a HUD message shows for a few seconds only. */
    private void shows(String text) throws Exception {
        // Up to 40 rounds, each advancing the main looper by 100 ms and sleeping 50 ms, so the
        // text has up to 4 s of looper time and about 2 s of real time for background work to
        // deliver it.
        for (int i = 0; i < 40 && RentalJobsTest.find(rental.main.getWindow().getDecorView(), text) == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertNotNull(text, RentalJobsTest.find(rental.main.getWindow().getDecorView(), text));
    }

    /** Mara rents vehicle 105 and ends the ride on a device with a camera. */
    private void endRide() throws Exception {
        // Declared before the ride, since this flow is expected to end on the picture panel on a
        // device with a camera.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        rental.ride();
        // The swipe ends the ride; the questions are then answered and the cancel alert's continue
        // button goes on to the picture panel.
        RentalJobsTest.view(rental.main.findViewById(R.id.card_content), CardWidgetSwipeButton.class).confirm();
        AppStartTest.settle();
        rental.answerAll();
        rental.tap(R.string.card_after_open_check_cancel_alert_button_continue);
        // On failure the message names the panel that is on top instead.
        assertTrue(String.valueOf(top()), top() instanceof PanelControllerAfterRentalPicture);
    }

    @Test
    public void afterTheRideThePictureOfTheParkedVehicleIsSent() throws Exception {
        endRide();
        click(R.id.cameraViewButtonTake);
        assertTrue(String.valueOf(top()), top() instanceof PanelControllerReservationConclusion);
        // One picture in the ride's history: the taken picture was uploaded with the ride's end.
        assertEquals(1, rental.history().getAsJsonArray("pictures").size());
    }

    @Test
    public void skippingThePictureNeedsTheConfirm() throws Exception {
        endRide();
        click(R.id.cameraViewButtonClose);
        // Continue stays inactive until the parking question is answered.
        View prompt = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View skip = RentalJobsTest.find(prompt, rental.main.getString(R.string.after_rental_picture_skip_alert_button_continue));
        // The continue button stays disabled until the parking switch in the same dialog is
        // checked.
        assertFalse(skip.isEnabled());
        RentalJobsTest.view(prompt, SwitchCompat.class).setChecked(true);
        assertTrue(skip.isEnabled());
        rental.tapDialog(R.string.after_rental_picture_skip_alert_button_continue);
        assertTrue(String.valueOf(top()), top() instanceof PanelControllerReservationConclusion);
        // Skipping leaves no pictures entry at all in the ride's history.
        assertFalse(rental.history().has("pictures"));
    }

    /** Mara selects vehicle 101 and opens the damage report from the support prompt. */
    private View damageReport() throws Exception {
        MainActivity main = rental.loggedIn("mara.keller@example.org", "Lindenfeld-2024");
        rental.showCar("landingPageVehicleMarker101");
        // The damage report is reached from a row of the support dialog's button list.
        MenuJobsTest.tapRow(MenuJobsTest.support(main), R.id.actionDialogButtonList, main.getString(R.string.support_alert_button_damage_report));
        assertTrue(String.valueOf(top()), top() instanceof PanelControllerDamageReport);
        return top().getRootView();
    }

    /** Adds a photo from the camera (30001) or the gallery (30002); the test answers the app that the intent starts. */
    private void addPhoto(View panel, int source, int requestCode, Intent photo) throws Exception {
        panel.findViewById(R.id.damage_report_add_photo).performClick();
        // The add-photo button opens a chooser dialog; the clicked source button starts the picker
        // activity for a result.
        ShadowDialog.getLatestDialog().findViewById(source).performClick();
        AppStartTest.settle();
        ShadowActivity.IntentForResult started = Shadows.shadowOf(rental.main).getNextStartedActivityForResult();
        // The request code tells which source started the activity; 30001 for the camera, 30002
        // for the gallery.
        assertEquals(requestCode, started.requestCode);
        // Delivers RESULT_OK with the given intent, as if the camera or gallery app had returned
        // it.
        Shadows.shadowOf(rental.main).receiveResult(started.intent, Activity.RESULT_OK, photo);
        AppStartTest.settle();
    }

    private void describe(View panel, String text) {
        ((EditText) panel.findViewById(R.id.damage_report_comment)).setText(text);
        panel.findViewById(R.id.damage_report_root).performClick();
    }

    @Test
    public void reportsADamageWithDescriptionAndPhoto() throws Exception {
        View panel = damageReport();
        // Neither a description nor a photo: the button only asks for the description.
        click(R.id.damage_report_button_submit);
        assertTrue(top() instanceof PanelControllerDamageReport);
        // A 64×48 red bitmap, passed in the "data" extra as a camera thumbnail.
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        addPhoto(panel, R.id.chooserPopupCamera, 30001, new Intent().putExtra("data", photo));
        // For the gallery the same bitmap is written as a JPEG into the app's files directory and
        // passed as a file Uri.
        File picked = new File(rental.main.getFilesDir(), "mirror.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        addPhoto(panel, R.id.chooserPopupGallery, 30002, new Intent().setData(Uri.fromFile(picked)));
        // One attachment row per added photo, from the camera and from the gallery.
        assertEquals(2, ((ViewGroup) panel.findViewById(R.id.damage_report_attachment_list)).getChildCount());
        describe(panel, "Scratch on the left mirror");
        panel.findViewById(R.id.damage_report_button_submit).performClick();
        // The success message is a HUD shown only briefly, so it is polled for rather than checked
        // once.
        shows(rental.main.getString(R.string.hud_message_damage_report_success));
        AppStartTest.settle();
        assertFalse(top() instanceof PanelControllerDamageReport);
        JsonObject report = RentalJobsTest.call("GET", "v4/damage-reports/7001", "Bearer " + rental.token, null).getAsJsonObject().getAsJsonObject("data");
        assertEquals("Scratch on the left mirror", report.get("description").getAsString());
        assertEquals(2, report.getAsJsonArray("images").size());
    }

    @Test
    public void aFailedDamageReportSaysSo() throws Exception {
        View panel = damageReport();
        describe(panel, "Flat front tyre");
        rental.backend.stop();
        panel.findViewById(R.id.damage_report_button_submit).performClick();
        shows(rental.main.getString(R.string.hud_message_damage_report_fail));
        // After the failure the panel stays open, so the report can be sent again.
        rental.backend = FleetBackend.start(8089);
        assertTrue(top() instanceof PanelControllerDamageReport);
    }

    /** Taps the camera dialog's button, once for each picture it asks for. */
    private void camera(int button, int times) throws Exception {
        // Each tap searches the fragments anew, since a tap may close the dialog and open another;
        // if several match, the last one in the list is used.
        for (int i = 0; i < times; i++) {
            CameraDialog camera = null;
            for (Fragment f : rental.main.getSupportFragmentManager().getFragments()) {
                if (f instanceof CameraDialog) camera = (CameraDialog) f;
            }
            // The tap index in the message shows which picture had no dialog.
            assertNotNull("tap " + i, camera);
            camera.requireView().findViewById(button).performClick();
            AppStartTest.settle();
        }
    }

    /** Mara reserves vehicle 101, walks to it and slides to open it; the camera and the report panel open. */
    private void openReserved() throws Exception {
        rental.loggedIn("mara.keller@example.org", "Lindenfeld-2024");
        rental.reserve(101);
        // The device is placed at the vehicle, so the countdown card offers its next step.
        RentalJobsTest.at(50.2010, 10.2020);
        rental.tap(R.string.card_reservation_countdown_button_next);
        rental.answerAll();
        RentalJobsTest.view(rental.main.findViewById(R.id.card_content), CardWidgetSwipeButton.class).confirm();
        AppStartTest.settle();
        // Declining the upselling alert leads to the camera and the status report panel.
        rental.tapDialog(R.string.card_open_vehicle_alert_upselling_button_no);
        assertTrue(String.valueOf(top()), top() instanceof PanelControllerVehicleStatusReport);
    }

    @Test
    public void beforeOpeningAReservedVehicleTheStatusReportIsSent() throws Exception {
        openReserved();
        // Held across the camera taps: submit is enabled only with two pictures and a non-empty
        // text, as the following steps check.
        View submit = top().getRootView().findViewById(R.id.vehicleStatusReportButtonSubmit);
        camera(R.id.cameraViewButtonTake, 1);
        assertFalse(submit.isEnabled());
        camera(R.id.cameraViewButtonTake, 1);
        assertTrue(submit.isEnabled());
        FleetEditText text = top().getRootView().findViewById(R.id.vehicleStatusReportEditText);
        text.setText("");
        assertFalse(submit.isEnabled());
        text.setText("Clean, a scratch on the rear mudguard");
        assertTrue(submit.isEnabled());
        submit.performClick();
        AppStartTest.settle();
        JsonObject report = RentalJobsTest.call("GET", "v4/damage-reports/7001", "Bearer " + rental.token, null).getAsJsonObject().getAsJsonObject("data");
        assertEquals("Clean, a scratch on the rear mudguard", report.get("description").getAsString());
        assertEquals(2, report.getAsJsonArray("images").size());
        assertFalse(top() instanceof PanelControllerVehicleStatusReport);
        assertEquals("OPENED", rental.carState(101));
    }

    @Test
    public void cancellingTheStatusReportEndsTheReservation() throws Exception {
        openReserved();
        // The camera is closed without a picture, then cancelling the report and confirming ends
        // the reservation: no card remains and the vehicle is free.
        camera(R.id.cameraViewButtonClose, 1);
        click(R.id.vehicleStatusReportButtonCancel);
        rental.tapDialog(R.string.vehicle_status_report_summary_alert_cancel_ride_continue);
        assertFalse(top() instanceof PanelControllerVehicleStatusReport);
        assertNull(rental.card());
        assertEquals("FREE", rental.carState(101));
    }

    @Test
    public void aRotationClosesTheCamera() throws Exception {
        openReserved();
        // Recreating the activity, as a rotation does, must leave no camera dialog among the new
        // activity's fragments.
        rental.main = AppStartTest.recreate();
        for (Fragment f : rental.main.getSupportFragmentManager().getFragments()) {
            assertFalse(f instanceof CameraDialog);
        }
    }
}
