package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.graphics.Point;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.camera.core.ImageAnalysis;
import androidx.fragment.app.Fragment;

import app.cardview.CardFragment;
import app.global.DeepLinkManager;
import app.map.MapFragment;
import app.panelview.PanelWidgetInput;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sysarel.customcomponents.dialog.PictureDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Map and vehicle jobs, each from the app's start against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MapJobsTest extends BackendTest {
    private static GoogleMap map(MainActivity main) {
        // A one-element array because the lambda can't assign a local; idling the main looper lets
        // the callback run, and null comes back if it never does.
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) main.findViewById(R.id.map_view)).getMapAsync(m -> map[0] = m);
        ShadowLooper.idleMainLooper();
        return map[0];
    }

    private static List<String> titles(MainActivity main) {
        List<String> titles = new ArrayList<>();
        for (Marker marker : AppStartTest.markers(main)) {
            titles.add(marker.getTitle());
        }
        return titles;
    }

    /** A finger's tap on the map at the given place. */
    private static void tap(MainActivity main, LatLng position) throws InterruptedException {
        // The projection turns the coordinate into a pixel in the map view. Down and up at the
        // same time and spot form a tap without movement.
        Point p = map(main).getProjection().toScreenLocation(position);
        View view = main.findViewById(R.id.map_view);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, p.x, p.y, 0));
        AppStartTest.settle();
    }

    /** Every text on screen, in one string. */
    private static String text(View view) {
        StringBuilder text = new StringBuilder();
        // Views that are invisible or gone add nothing, nor does anything inside them.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            // Each TextView's text ends with '|', depth first in child order. For texts "A" then
            // "B" this gives "A|B|", so "|B|" matches only a whole text that follows another.
            text.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    private static String text(MainActivity main) {
        return text(main.getWindow().getDecorView());
    }

    @Test
    public void vehiclesOfTheVisibleAreaShowAndFollowTheMap() throws Exception {
        MainActivity main = AccountJobsTest.start();
        // Marker titles are this string followed by the vehicle number.
        String car = main.getString(R.string.landingPageVehicleMarker);
        List<String> titles = titles(main);
        assertTrue(titles.toString(), titles.containsAll(List.of(car + 101, car + 102, car + 105)));
        // The reserved vehicle 106 is expected to get no marker.
        assertFalse("reserved 106 has no marker", titles.contains(car + 106));

        // Zoom 15 on another place: 101 leaves the visible area and its marker is dropped, so
        // markers follow the camera.
        map(main).moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(50.26, 10.31), 15));
        AppStartTest.settle();
        assertFalse(titles(main).contains(car + 101));

        // At zoom 12, 101 and 102 merge into one cluster, so neither keeps its own marker while
        // 105 does.
        map(main).moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(50.2, 10.205), 12));
        AppStartTest.settle();
        titles = titles(main);
        assertTrue("101 and 102 in one cluster: " + titles, titles.contains(car + 105) && !titles.contains(car + 101) && !titles.contains(car + 102));
    }

    @Test
    public void tapOnACarOpensItsCardWithRoute() throws Exception {
        MainActivity main = startLocated();
        tap(main, new LatLng(50.201, 10.202));
        String text = text(main);
        // The card shows plate, vehicle type, charge, price per minute, address and the login
        // button.
        assertTrue(text, text.contains("|LF-E 101|") && text.contains("|E-Scooter|") && text.contains("|84 %|")
                && text.contains("|0.19 €/min|") && text.contains("|Marktplatz 1, 91234 Lindenfeld|")
                && text.contains(main.getString(R.string.card_vehicle_detail_button_goto_login)));
        // The route is read from the map's private polylines list.
        List<Polyline> route = field(map(main), "polylines");
        assertFalse(route.isEmpty());

        // Closing the card lets its model go; turning the screen lets the old map's route go.
        EventBus bus = (EventBus) MenuJobsTest.field(main, MainActivity.class, "bus");
        // The card's model and the map fragment's path and marker controllers are taken before
        // closing, so their event bus registration can be checked afterwards.
        Object model = null, path = null, markers = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CardFragment) model = field(f, "model");
            if (f instanceof MapFragment) path = field(f, "pathController");
            if (f instanceof MapFragment) markers = field(f, "markerController");
        }
        new CardFragment.EventClose().post();
        AppStartTest.settle();
        // Closing the card unregisters its model; recreating the activity unregisters the old map
        // fragment's controllers.
        assertFalse(bus.isRegistered(model));
        AppStartTest.recreate();
        assertFalse(bus.isRegistered(path));
        assertFalse(bus.isRegistered(markers));
    }

    @Test
    public void cardWhileAnotherReservationIsActiveGoesToThatOne() throws Exception {
        RentalJobsTest rental = new RentalJobsTest();
        rental.backend = backend;
        MainActivity main = rental.loggedIn("jonas.brandt@example.org", "Brandt#2024");
        tap(main, new LatLng(50.201, 10.202));
        assertTrue(text(main), text(main).contains("|LF-E 101|"));
        click(main.getWindow().getDecorView(), main.getString(R.string.card_vehicle_detail_button_goto_reservation));
        // The user already holds a reservation, so the button on 101's card switches to the
        // reserved vehicle 106's card.
        assertTrue(text(main), text(main).contains("|LF-C 106|") && !text(main).contains("|LF-E 101|"));
    }

    @After
    public void closeCard() {
        // The selected vehicle's polling would outlive the test and show its card in the next one.
        new CardFragment.EventClose().post();
        // Idling lets the close event reach the card before the parent's @After ends the timers.
        ShadowLooper.idleMainLooper();
    }

    private static void locateAt(MainActivity main, double lat, double lon) throws InterruptedException {
        android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        // A GPS fix with the current time, delivered through the shadow location manager to the
        // app's listeners; settling lets the map react.
        fix.setTime(System.currentTimeMillis());
        Shadows.shadowOf(main.getSystemService(LocationManager.class)).simulateLocation(fix);
        AppStartTest.settle();
    }

    private static MainActivity startLocated() throws InterruptedException {
        // Location permissions are granted before the start, so the app can listen for fixes.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = AccountJobsTest.start();
        locateAt(main, 50.199, 10.196);
        return main;
    }

    @Test
    public void locateCentresTheMapOnTheUser() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = AccountJobsTest.start();
        View locate = main.findViewById(R.id.nav_button_locate);
        // The locate button is half transparent until the first fix, and fully opaque after it.
        assertEquals(.5f, locate.getAlpha(), 0);
        locateAt(main, 50.199, 10.196);
        assertEquals(1f, locate.getAlpha(), 0);
        // The camera is moved away first, so the click must bring it back to the exact fix.
        map(main).moveCamera(CameraUpdateFactory.newLatLng(new LatLng(50.26, 10.31)));
        locate.performClick();
        AppStartTest.settle();
        assertEquals(new LatLng(50.199, 10.196), map(main).getCameraPosition().target);
    }

    @Test
    public void nearbyListsVehiclesNearestFirst() throws Exception {
        MainActivity main = startLocated();
        main.findViewById(R.id.nav_button_nearby).performClick();
        AppStartTest.settle();
        String text = text(main);
        // With the user at (50.199, 10.196), 102 must be listed before 105.
        assertTrue(text, text.indexOf("LF-E 102") < text.indexOf("LF-B 105"));
        click(main.getWindow().getDecorView(), "LF-B 105");
        assertTrue(text(main), text(main).contains("LF-B 105|"));
    }

    private static void click(View root, String text) throws InterruptedException {
        View target = null;
        for (View v : views(root)) {
            // The last TextView with exactly this text, in depth-first order, is the target.
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) target = v;
        }
        // Walks up from the text to the first ancestor whose performClick returns true, since the
        // text itself may have no listener; if no text matched, nothing is clicked.
        for (View v = target; v != null && !v.performClick(); v = (View) v.getParent()) { }
        AppStartTest.settle();
    }

    @Test
    public void deepLinkOpensTheVehicleCard() throws Exception {
        // The link goes through the launch activity as the system would hand it over, selecting
        // vehicle 103.
        MainActivity main = AppStartTest.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("carsharing://select/car/103"))
                .setClassName(RuntimeEnvironment.getApplication(), LaunchActivity.class.getName()));
        String text = text(main);
        assertTrue(text, text.contains("LF-C 103"));
        // A second link while the first car is still being fetched: the later link's car shows.
        DeepLinkManager links = (DeepLinkManager) MenuJobsTest.field(main, MainActivity.class, "deeplinkManager");
        // The second link arrives while 104 is still being fetched; after settling only 103, the
        // later link's car, may show.
        links.processDeepLink(new Intent(Intent.ACTION_VIEW, Uri.parse("carsharing://select/car/104")));
        links.processDeepLink(new Intent(Intent.ACTION_VIEW, Uri.parse("carsharing://select/car/103")));
        AppStartTest.settle();
        text = text(main);
        assertTrue(text, text.contains("LF-C 103") && !text.contains("LF-C 104"));
    }

    @Test
    public void carouselPicksACity() throws Exception {
        MainActivity main = AccountJobsTest.start();
        click(main.findViewById(R.id.map_widget_location_carousel), "Birkental");
        // Picking a city centres the map on it.
        assertEquals(new LatLng(50.26, 10.31), map(main).getCameraPosition().target);
        // Zoom 8 between both cities, so both markers are expected in view.
        map(main).moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(50.23, 10.26), 8));
        AppStartTest.settle();
        List<LatLng> positions = new ArrayList<>();
        for (Marker marker : AppStartTest.markers(main)) positions.add(marker.getPosition());
        assertTrue(positions.toString(), positions.containsAll(List.of(new LatLng(50.2, 10.205), new LatLng(50.26, 10.31))));
    }

    private static List<View> views(View view) {
        // Preorder: the view itself, then each child's subtree in order.
        List<View> views = new ArrayList<>(List.of(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) views.addAll(views(((ViewGroup) view).getChildAt(i)));
        }
        return views;
    }

    @Test
    public void territoryTapShowsItsInfo() throws Exception {
        MainActivity main = AccountJobsTest.start();
        List<Polygon> polygons = field(map(main), "polygons");
        assertEquals(5, polygons.size());
        tap(main, new LatLng(50.1985, 10.2025));
        String text = text(main);
        // The territory's name and rule are adjacent TextViews, so text() joins them with '|'.
        assertTrue(text, text.contains("Old town|Walking speed only."));
    }

    @Test
    public void pointOfInterestOpensItsDetail() throws Exception {
        MainActivity main = AccountJobsTest.start();
        // The camera is moved onto the point first, so its projection lies inside the map view and
        // the tap reaches it.
        map(main).moveCamera(CameraUpdateFactory.newLatLng(new LatLng(50.2055, 10.21)));
        AppStartTest.settle();
        tap(main, new LatLng(50.2055, 10.21));
        String text = text(main);
        assertTrue(text, text.contains("Return an e-vehicle here and get a credit."));
        // Back closes the detail, so its text leaves the screen.
        main.onBackPressed();
        AppStartTest.settle();
        assertFalse(text(main).contains("Return an e-vehicle here"));
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object object, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only at the runtime class itself, so a field declared in a
        // superclass is not found.
        java.lang.reflect.Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(object);
    }

    private static MainActivity openQrReader() throws InterruptedException {
        // The camera feature and permission are set before the start, so the reader button leads
        // through its intro to the scanner.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = AccountJobsTest.start();
        main.findViewById(R.id.nav_button_reader).performClick();
        AppStartTest.settle();
        click(main.getWindow().getDecorView(), main.getString(R.string.qr_intro_button_next));
        return main;
    }

    private static void scan(String code) throws Exception {
        // The code is encoded as a 200×200 QR matrix and copied pixel by pixel into black and
        // white. ImageAnalysis.setScene receives it, and settling lets the app analyse it.
        BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) picture.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
        }
        ImageAnalysis.setScene(picture);
        AppStartTest.settle();
    }

    /** The message of the alert on screen, which is then confirmed. */
    private static String alert() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // Confirming closes the alert, so the next scan or input starts from the reader.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return message;
    }

    @Test
    public void qrCodeOrNumberOpensTheCardOrShowsItsAlert() throws Exception {
        MainActivity main = openQrReader();
        main.findViewById(R.id.qrReaderButtonInfo).performClick();
        AppStartTest.settle();
        // The info button opens a picture dialog.
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof PictureDialog));
        scan("not a vehicle");
        assertEquals(main.getString(R.string.error_message_wrong_qr_code), alert());
        scan("carsharing:106");
        // A well-formed code for the reserved vehicle 106 gives the not-available alert rather
        // than a card.
        assertEquals("reserved by another user", main.getString(R.string.error_message_car_not_available), alert());
        View manual = main.findViewById(R.id.qrReaderButtonManual);
        // The first press opens the manual entry; the second submits the typed number, and 999
        // gives the not-found alert.
        manual.performClick();
        EditText input = ((PanelWidgetInput) main.findViewById(R.id.qrReaderInputVehicle)).getInputField();
        input.setText("999");
        manual.performClick();
        AppStartTest.settle();
        assertEquals(main.getString(R.string.error_message_car_not_found), alert());
        // A partner's code: its URL followed by the vehicle number.
        scan(main.getString(R.string.blueduck_qr_code_url) + "101");
        assertTrue(text(main), text(main).contains("|LF-E 101|"));
    }

    /** Without Play services the map never loads: its callback never comes. */
    @Implements(MapView.class)
    public static class MapViewWithoutPlayServices extends ShadowViewGroup {
        @Implementation
        public void getMapAsync(OnMapReadyCallback callback) {
        }
    }

    @Test
    @Config(shadows = MapViewWithoutPlayServices.class)
    public void mapThatNeverLoadsGivesWayToPlayServicesHelp() throws Exception {
        List<String> packages = List.of("com.google.android.gms", "com.android.vending");
        // Each package's app details settings intent gets a resolving activity, so the help
        // buttons find a handler for it.
        for (String name : packages) {
            ResolveInfo settings = new ResolveInfo();
            settings.activityInfo = new ActivityInfo();
            settings.activityInfo.packageName = "com.android.settings";
            settings.activityInfo.name = "AppDetails";
            Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                    new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", name, null)), settings);
        }
        MainActivity main = AccountJobsTest.start();
        // Seven seconds of looper time pass without a map, and the app then puts UpdateFragment
        // into the background placeholder.
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.placeholder_background) instanceof UpdateFragment);
        List<String> opened = new ArrayList<>();
        // Cleared first, so each button click yields exactly the next started activity.
        Shadows.shadowOf(main).clearNextStartedActivities();
        for (int id : new int[] {R.id.button_play_service_store, R.id.button_play_service_settings, R.id.button_play_store_settings}) {
            main.findViewById(id).performClick();
            opened.add(Shadows.shadowOf(main).getNextStartedActivity().getDataString());
        }
        // The store page for Play services, then the app settings of Play services and of the Play
        // Store, in button order.
        assertEquals(List.of("market://play.google.com/store/apps/details?id=com.google.android.gms&hl=en",
                "package:com.google.android.gms", "package:com.android.vending"), opened);
    }
}
