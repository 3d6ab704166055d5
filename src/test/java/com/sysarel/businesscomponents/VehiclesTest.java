/*
 * Checks the nearby-vehicle list, the vehicle status report summary and the camera dialog against
 * the test backend, each rendered in the shared host activity. The list click, the report's submit
 * and cancel hooks and the camera dialog all append to one results list, which the tests poll or
 * read at index 0. report logs in and writes two small temp files. It hands them to the summary so
 * the submit path has pictures to upload.
 */
package com.sysarel.businesscomponents;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sysarel.businesscomponents.camera.CameraDialog;
import com.sysarel.businesscomponents.camera.CameraMedia;
import com.sysarel.businesscomponents.vehicle.VehiclesListView;
import com.sysarel.businesscomponents.vehiclestatusreport.SummaryInfo;
import com.sysarel.businesscomponents.vehiclestatusreport.SummaryItemInfo;
import com.sysarel.businesscomponents.vehiclestatusreport.VehicleStatusReportSummary;
import com.sysarel.fleetapi.api.FleetAPI;
import com.sysarel.fleetapi.model.Vehicle;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Vehicle screens: nearby list, status report with its camera. */
@RunWith(RobolectricTestRunner.class)
public class VehiclesTest extends BackendTest {

    /**
     * Everything the callbacks delivered, in order: a Vehicle, a status word or a list of
     * CameraMedia.
     */
    private final List<Object> results = new ArrayList<>();

    private Unit add(Object result) {
        results.add(result);
        return Unit.INSTANCE;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void nearbyVehiclesNearestFirstAndClickable() {
        VehiclesListView list = activity.show(new VehiclesListView(activity));
        list.setItemClickListener(this::add);
        // Loading runs asynchronously, so the rows are awaited below rather than read at once.
        list.load(50.2, 10.2, 2000, 20);
        RecyclerView rows = list.findViewById(R.id.listVehicle);
        HostActivity.until(() -> rows.getChildCount() > 1);
        // The rows are ordered by distance from the given point, so 101 comes before 102.
        assertEquals("LF-E 101", text(rows.getChildAt(0), R.id.txtVehicleLicense));
        assertEquals("LF-E 102", text(rows.getChildAt(1), R.id.txtVehicleLicense));
        assertEquals("84%", text(rows.getChildAt(0), R.id.txtFuelLevel));
        // The click hands the row's Vehicle to the listener at once, so results can be read
        // without a wait.
        rows.getChildAt(1).performClick();
        assertEquals(Long.valueOf(102), ((Vehicle) results.get(0)).getCarId());
    }

    private VehicleStatusReportSummary report() throws Exception {
        login(JONAS, "Brandt#2024");
        VehicleStatusReportSummary summary = activity.show(new VehicleStatusReportSummary(activity));
        // Tells the summary to expect two pictures, which matches the two items built below.
        summary.setTotalImages(2);
        summary.setOnSubmitSuccessful(() -> add("submitted"));
        summary.setOnSubmitCanceled(() -> add("canceled"));
        List<SummaryItemInfo> items = new ArrayList<>();
        for (String side : List.of("Front", "Back")) {
            File picture = File.createTempFile(side, ".jpg");
            // Writes a three-byte header so that each file is non-empty.
            Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF});
            // Ids count up from 1 as the list grows, so Front gets 1 and Back gets 2.
            items.add(new SummaryItemInfo(items.size() + 1, side, null, null, picture));
        }
        // 5001 and 106 are the reservation and vehicle used elsewhere in these tests; vehicle 106
        // is read back after the submission.
        summary.init(new SummaryInfo(2, null, 5001, 106, items));
        HostActivity.idle(100);
        return summary;
    }

    @Test
    public void statusReportSendsTextAndPictures() throws Exception {
        VehicleStatusReportSummary summary = report();
        RecyclerView rows = summary.findViewById(R.id.vehicleStatusReportList);
        assertEquals("Back", text(rows.getChildAt(1), R.id.imageListItemTitle));
        View submit = summary.findViewById(R.id.vehicleStatusReportButtonSubmit);
        assertTrue(submit.isEnabled());
        // The submitted hook is awaited, so the wait covers sending the text and both pictures.
        submit.performClick();
        HostActivity.until(() -> results.contains("submitted"));
        // The damage description sent with the report is read back from vehicle 106.
        assertEquals("No further damage.", new FleetAPI().getVehicle().getVehicleById(106, false, false).blockingGet()
                .getDamages().get(0).getDamageDescription());
    }

    @Test
    public void cameraTakesPictureAndHandsItBack() throws Exception {
        // Grants the camera permission to the application so the dialog can go on to its camera
        // view.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        new CameraDialog(List.of(new CameraMedia(1, "Front", "Whole vehicle", "Step back", null)), this::add, this::add)
                .show(activity.getSupportFragmentManager(), "camera");
        HostActivity.idle(100);
        // The dialog was shown under the tag camera, and that tag is how its view is found again.
        View take = activity.getSupportFragmentManager().findFragmentByTag("camera").requireView().findViewById(R.id.cameraViewButtonTake);
        take.performClick();
        HostActivity.until(() -> !results.isEmpty());
        // The first callback receives the list of media with the taken picture attached as a file.
        File picture = ((List<CameraMedia>) results.get(0)).get(0).getMedia();
        // Only the first two bytes are compared; copyOf pads with zeros if the file is shorter.
        byte[] head = Arrays.copyOf(Files.readAllBytes(picture.toPath()), 2);
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, head);
    }
}
