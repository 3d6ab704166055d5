package com.sysarel.businesscomponents;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sysarel.businesscomponents.bottomsheet.HardwareActionsBottomSheet;
import com.sysarel.businesscomponents.bottomsheet.HardwareActionsConfig;
import com.sysarel.businesscomponents.camera.CameraDialog;
import com.sysarel.businesscomponents.camera.CameraMedia;
import com.sysarel.businesscomponents.vehicle.VehiclesListView;
import com.sysarel.businesscomponents.vehiclestatusreport.SummaryInfo;
import com.sysarel.businesscomponents.vehiclestatusreport.SummaryItemInfo;
import com.sysarel.businesscomponents.vehiclestatusreport.VehicleStatusReportSummary;
import com.sysarel.fleetapi.api.FleetAPI;
import com.sysarel.fleetapi.model.Coordinate;
import com.sysarel.fleetapi.model.ReservationRequestBody;
import com.sysarel.fleetapi.model.UserAuth;
import com.sysarel.fleetapi.model.Vehicle;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Vehicle screens: nearby list, status report with its camera, hardware actions. */
@RunWith(RobolectricTestRunner.class)
public class VehiclesTest extends BackendTest {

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
        list.load(50.2, 10.2, 2000, 20);
        RecyclerView rows = list.findViewById(R.id.listVehicle);
        HostActivity.until(() -> rows.getChildCount() > 1);
        assertEquals("LF-E 101", text(rows.getChildAt(0), R.id.txtVehicleLicense));
        assertEquals("LF-E 102", text(rows.getChildAt(1), R.id.txtVehicleLicense));
        assertEquals("84%", text(rows.getChildAt(0), R.id.txtFuelLevel));
        rows.getChildAt(1).performClick();
        assertEquals(Long.valueOf(102), ((Vehicle) results.get(0)).getCarId());
    }

    private VehicleStatusReportSummary report() throws Exception {
        login(JONAS, "Brandt#2024");
        VehicleStatusReportSummary summary = activity.show(new VehicleStatusReportSummary(activity));
        summary.setTotalImages(2);
        summary.setOnSubmitSuccessful(() -> add("submitted"));
        summary.setOnSubmitCanceled(() -> add("canceled"));
        List<SummaryItemInfo> items = new ArrayList<>();
        for (String side : List.of("Front", "Back")) {
            File picture = File.createTempFile(side, ".jpg");
            Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF});
            items.add(new SummaryItemInfo(items.size() + 1, side, null, null, picture));
        }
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
        submit.performClick();
        HostActivity.until(() -> results.contains("submitted"));
        assertEquals("No further damage.", new FleetAPI().getVehicle().getVehicleById(106, false, false).blockingGet()
                .getDamages().get(0).getDamageDescription());
    }

    @Test
    public void cancelingTheReportEndsTheReservation() throws Exception {
        VehicleStatusReportSummary summary = report();
        summary.findViewById(R.id.vehicleStatusReportButtonCancel).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HostActivity.until(() -> results.contains("canceled"));
        assertEquals(Long.valueOf(106), new FleetAPI().getVehicle().getNearestVehicles(new Coordinate("50.2002", "10.2005"))
                .blockingGet().get(0).getCarId());
    }

    @Test
    public void cameraTakesPictureAndHandsItBack() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        new CameraDialog(List.of(new CameraMedia(1, "Front", "Whole vehicle", "Step back", null)), this::add, this::add)
                .show(activity.getSupportFragmentManager(), "camera");
        HostActivity.idle(100);
        View take = activity.getSupportFragmentManager().findFragmentByTag("camera").requireView().findViewById(R.id.cameraViewButtonTake);
        take.performClick();
        HostActivity.until(() -> !results.isEmpty());
        File picture = ((List<CameraMedia>) results.get(0)).get(0).getMedia();
        byte[] head = Arrays.copyOf(Files.readAllBytes(picture.toPath()), 2);
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, head);
    }

    @Test
    public void hardwareActionsReachTheBackend() throws Exception {
        UserAuth auth = login(MARA, "Lindenfeld-2024");
        ReservationRequestBody body = new ReservationRequestBody();
        body.setCarId(104L);
        long reservationId = new FleetAPI().getReservation().quickRental(body).blockingGet().getReservationId();
        new HardwareActionsBottomSheet(new HardwareActionsConfig(true, true, true, true, true), 1, reservationId)
                .show(activity.getSupportFragmentManager(), "hardware");
        HostActivity.idle(100);
        RecyclerView rows = activity.getSupportFragmentManager().findFragmentByTag("hardware").requireView().findViewById(R.id.hardwareActionList);
        assertEquals(5, rows.getChildCount());
        for (int i = 0; i < 5; i++) {
            View row = rows.getChildAt(i), loading = row.findViewById(R.id.loadingListItemLoadingAnimation);
            row.performClick();
            assertEquals(View.VISIBLE, loading.getVisibility());
            HostActivity.until(() -> loading.getVisibility() == View.GONE);
        }
        String reservation = new OkHttpClient().newCall(new Request.Builder()
                .url("http://127.0.0.1:8089/api/prod/v3.02/users/1/reservations/" + reservationId)
                .header("Authorization", "Bearer " + auth.getUser().getAccessToken()).build()).execute().body().string();
        for (String part : List.of("centralLock", "cableLock", "saddle", "tailbox")) {
            assertTrue(part, reservation.contains("\"" + part + "Locked\":false"));
        }
    }
}
