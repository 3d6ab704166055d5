package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.cardview.CardFragment;
import app.cardview.CardViewControllerBase;
import app.cardview.CardViewControllerCarFree;
import app.cardview.CardViewControllerCarReserved;
import app.cardview.CardViewControllerReservationDuration;
import app.cardview.CardViewControllerReservationEndCheck;
import app.cardview.CardWidgetReservationCountDown;
import app.cardview.CardWidgetQuestionnaireItem;
import app.cardview.CardWidgetSwipeButton;
import app.cardview.CardWidgetTileButtons;
import app.cardview.CardWidgetButton;
import app.cardview.CardViewControllerHelmetCheck;
import app.cardview.CardViewControllerAfterOpenVehicleQuestionnaire;
import app.cardview.CardViewControllerCarOpen;
import app.cardview.CardViewControllerAfterRentalQuestionnaire;
import app.cardview.CardViewControllerReservationIssueHandling;
import org.robolectric.shadows.ShadowLooper;
import com.sysarel.businesscomponents.bottomsheet.HardwareActionsBottomSheet;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.communication.requests.CarReservationHandlingRequest;
import app.model.Person;
import app.model.UserAccount;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import stubs.backend.FleetBackend;

@RunWith(RobolectricTestRunner.class)
public class RentalJobsTest {
    private static final String API = "http://127.0.0.1:8089/api/";
    private FleetBackend backend;
    private String token;
    private MainActivity main;

    @Before
    public void start() throws Exception {
        backend = FleetBackend.start(8089);
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** Logs in through the fleet API as the app's login does, stores the user where the app restores it, then starts. */
    private MainActivity loggedIn(String email, String password) throws Exception {
        login(email, password);
        return launch();
    }

    private void login(String email, String password) throws Exception {
        String basic = "Basic " + Base64.getEncoder().encodeToString((email + ":" + password).getBytes(StandardCharsets.UTF_8));
        call("POST", "prod/v3.02/users/login", basic, "{\"mfa-token\":\"\"}");
        String code = backend.lastMail(email).replaceAll("\\D", "");
        JsonObject user = call("POST", "prod/v3.02/users/login", basic, "{\"mfa-token\":\"" + code + "\"}").getAsJsonObject();
        token = user.get("accessToken").getAsString();
        String v4 = call("POST", "v4/auth/login", "Bearer " + token, "{}").getAsJsonObject().getAsJsonObject("data").get("token").getAsString();
        UserAccount account = new UserAccount(user.get("userId").getAsInt(), new Person("", "", email));
        account.setAccessTokenV1(token);
        account.setAccessTokenV4(v4);
        UserAccount.persist(RuntimeEnvironment.getApplication(), account);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        at(50.2005, 10.2010);
    }

    private MainActivity launch() throws Exception {
        // The application restored the (then empty) stored user when it was created; it does so again.
        CarSharingApplication.userDataProvider().tryLoginFromPersistedData();
        main = AppStartTest.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), LaunchActivity.class.getName()));
        return main;
    }

    /** The user stands here. */
    private static void at(double lat, double lon) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lon);
        here.setTime(System.currentTimeMillis());
        ShadowLocationManager manager = Shadows.shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        manager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        manager.simulateLocation(here);
    }

    private static JsonElement call(String method, String path, String auth, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(API + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", auth);
        c.setRequestProperty("Content-Type", "application/json");
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private String carState(int carId) throws Exception {
        return call("GET", "prod/v3.02/cars/" + carId, "Bearer " + token, null).getAsJsonObject().get("reservationState").getAsString();
    }

    private CardViewControllerBase card() throws Exception {
        java.lang.reflect.Field field = CardFragment.class.getDeclaredField("controller");
        field.setAccessible(true);
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CardFragment) return (CardViewControllerBase) field.get(f);
        }
        return null;
    }

    private void showCar(String title) throws Exception {
        MapView view = main.findViewById(R.id.map_view);
        view.getMapAsync(map -> {
            for (Marker marker : AppStartTest.markers(main)) {
                if (marker.getTitle().equals(title)) {
                    Point p = map.getProjection().toScreenLocation(marker.getPosition());
                    view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, p.x, p.y, 0));
                }
            }
        });
        AppStartTest.settle();
    }

    /** Clicks the visible view whose text is the string resource. */
    private void tap(int text) throws Exception {
        tap(main.getString(text), true);
    }

    private void tap(String text, boolean settle) throws Exception {
        View view = find(main.getWindow().getDecorView(), text);
        if (view == null) {
            StringBuilder all = new StringBuilder();
            texts(main.getWindow().getDecorView(), all);
            throw new AssertionError(text + " not in " + all);
        }
        view.performClick();
        if (settle) AppStartTest.settle();
    }

    private void tapDialog(int text) throws Exception {
        View button = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(text));
        assertTrue(main.getString(text) + " not in " + dialogText(), button != null);
        button.performClick();
        AppStartTest.settle();
    }

    private static View find(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            return view.isClickable() || !(view.getParent() instanceof View) ? view : (View) view.getParent();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts shown in the latest dialog. */
    private static String dialogText() {
        StringBuilder out = new StringBuilder();
        texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView) out.append(((TextView) view).getText()).append(view.isShown() ? "\n" : "(hidden " + view.getVisibility() + ")\n");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Opens the free vehicle's card and reserves it, through the duration picker. */
    private void reserve(int carId) throws Exception {
        showCar("landingPageVehicleMarker" + carId);
        assertEquals(CardViewControllerCarFree.class, card().getClass());
        tap(R.string.card_vehicle_detail_button_reserve);
        assertEquals(CardViewControllerReservationDuration.class, card().getClass());
        tap(R.string.card_reservation_duration_picker_button_next);
    }

    @Test
    public void reservesAFreeVehicle() throws Exception {
        loggedIn("mara.keller@example.org", "Lindenfeld-2024");
        reserve(101);
        assertEquals("RESERVED", carState(101));
        assertEquals(CardViewControllerCarReserved.class, card().getClass());
    }

    @Test
    public void aBlockedUserIsStoppedWithTheReason() throws Exception {
        loggedIn("ole.berger@example.org", "Berger-2024");
        showCar("landingPageVehicleMarker101");
        tap(R.string.card_vehicle_detail_button_reserve);
        assertTrue(dialogText(), dialogText().contains("An invoice from March is unpaid."));
        assertEquals("FREE", carState(101));
    }

    @Test
    public void watchesAndCancelsAReservation() throws Exception {
        loggedIn("mara.keller@example.org", "Lindenfeld-2024");
        reserve(102);
        TextView time = (TextView) view(main.getWindow().getDecorView(), CardWidgetReservationCountDown.class).getChildAt(1);
        String before = time.getText().toString();
        AppStartTest.settle();
        assertNotEquals(before, time.getText().toString());
        tap(R.string.card_reservation_countdown_button_cancel);
        assertEquals(CardViewControllerReservationEndCheck.class, card().getClass());
        tap(main.getString(R.string.card_cancel_reservation_alert_button_confirm), false);
        // A second cancel while the first is running is refused.
        assertTrue(CarReservationHandlingRequest.isReservationStateAlteringRequestRunning(main));
        ((CardViewControllerReservationEndCheck) card()).onLeaveButtonClicked();
        AppStartTest.settle();
        assertEquals("FREE", carState(102));
        assertNull(card());
    }

    private static CardWidgetQuestionnaireItem unchecked(View root) {
        if (root instanceof CardWidgetQuestionnaireItem && !((CardWidgetQuestionnaireItem) root).isChecked()) return (CardWidgetQuestionnaireItem) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                CardWidgetQuestionnaireItem found = unchecked(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Mara quick-rents the free vehicle 105: answers, slide, no SMS code asked; the after-open checks follow. */
    private void quickRent() throws Exception {
        loggedIn("mara.keller@example.org", "Lindenfeld-2024");
        showCar("landingPageVehicleMarker105");
        at(50.2030, 10.1950);
        tap(R.string.card_vehicle_detail_button_quick_open);
        // The slider opens only once the questions are answered.
        CardWidgetSwipeButton slider = view(main.getWindow().getDecorView(), CardWidgetSwipeButton.class);
        assertFalse(slider.isEnabled());
        answerAll();
        assertTrue(slider.isEnabled());
        slider.confirm();
        AppStartTest.settle();
        // The add-on offered while opening is declined.
        tapDialog(R.string.card_open_vehicle_alert_upselling_button_no);
        assertEquals("OPENED", carState(105));
        assertEquals(CardViewControllerHelmetCheck.class, card().getClass());
    }

    private void answerAll() {
        for (CardWidgetQuestionnaireItem item; (item = unchecked(main.getWindow().getDecorView())) != null; ) item.setChecked(true);
        ShadowLooper.idleMainLooper();
    }

    /** Picks the helmet tile (0: two helmets) once the vehicle is open. */
    private void helmets(int tile) throws Exception {
        quickRent();
        view(main.getWindow().getDecorView(), CardWidgetTileButtons.class).getChildAt(tile).performClick();
        AppStartTest.settle();
    }

    @Test
    public void quickRentsAFreeVehicleAndRides() throws Exception {
        helmets(0);
        assertEquals(CardViewControllerAfterOpenVehicleQuestionnaire.class, card().getClass());
        answerAll();
        tap(R.string.card_after_open_check_cancel_alert_button_continue);
        assertEquals(CardViewControllerCarOpen.class, card().getClass());
        StringBuilder texts = new StringBuilder();
        texts(main.findViewById(R.id.card_content), texts);
        assertTrue(texts.toString(), texts.toString().contains("77"));
    }

    @Test
    public void endsTheRide() throws Exception {
        helmets(0);
        answerAll();
        tap(R.string.card_after_open_check_cancel_alert_button_continue);
        view(main.findViewById(R.id.card_content), CardWidgetSwipeButton.class).confirm();
        AppStartTest.settle();
        assertEquals(CardViewControllerAfterRentalQuestionnaire.class, card().getClass());
        answerAll();
        tap(R.string.card_after_open_check_cancel_alert_button_continue);
        assertEquals("FREE", carState(105));
        assertNull(card());
        // The trip summary bills the started minute of type 3 at 12 cents.
        TextView cost = main.findViewById(R.id.label_cost);
        assertTrue(cost.getText().toString(), cost.getText().toString().replace(',', '.').contains("0.12"));
        main.findViewById(R.id.button_close).performClick();
        AppStartTest.settle();
        // Five stars go to the backend, and the store rating is asked for.
        main.findViewById(R.id.five_star_rating_button_rating_5).performClick();
        AppStartTest.settle();
        assertEquals(5, history().get("rating").getAsInt());
        assertTrue(dialogText(), dialogText().contains(main.getString(R.string.app_rating_alert_title)));
    }

    @Test
    public void parksAndUnparks() throws Exception {
        helmets(0);
        answerAll();
        tap(R.string.card_after_open_check_cancel_alert_button_continue);
        tap(R.string.card_in_ride_button_park_mode);
        assertTrue(history().get("isParkModeEnabled").getAsBoolean());
        // Parked, the button shows only the lock icon.
        view(main.findViewById(R.id.card_content), CardWidgetButton.class).performClick();
        AppStartTest.settle();
        assertFalse(history().get("isParkModeEnabled").getAsBoolean());
    }

    /** The user's newest reservation on the backend. */
    private JsonObject history() throws Exception {
        return call("POST", "prod/v3.02/users/1/reservations/history", "Bearer " + token, "{}").getAsJsonArray().get(0).getAsJsonObject();
    }

    @Test
    public void hardwareActionsReachTheBackend() throws Exception {
        helmets(0);
        answerAll();
        tap(R.string.card_after_open_check_cancel_alert_button_continue);
        main.findViewById(R.id.card_floating_button_right).performClick();
        AppStartTest.settle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HardwareActionsBottomSheet) find(f.requireView(), main.getString(R.string.hardware_action_central_lock_caption)).performClick();
        }
        AppStartTest.settle();
        assertFalse(history().get("centralLockLocked").getAsBoolean());
    }

    @Test
    public void fewerThanTwoHelmetsLeadToTheIssueCard() throws Exception {
        helmets(2);
        assertEquals(CardViewControllerReservationIssueHandling.class, card().getClass());
    }

    /** Rents and ends the vehicle through the fleet API. */
    private void pastRide(int carId, String at) throws Exception {
        long id = call("POST", "prod/v3.02/reservations/quickRental", "Bearer " + token, "{\"carId\":" + carId + "}").getAsJsonObject().get("reservationId").getAsLong();
        call("POST", "prod/v3.02/reservations/end", "Bearer " + token, "{\"reservationId\":" + id + "," + at + "}");
    }

    @Test
    public void listsPastReservationsNewestFirst() throws Exception {
        loggedIn("mara.keller@example.org", "Lindenfeld-2024");
        pastRide(101, "\"lat\":50.2010,\"lon\":10.2020");
        Thread.sleep(1100);
        pastRide(102, "\"lat\":50.1985,\"lon\":10.1970");
        tap("\u2630", true);
        tap(R.string.main_menu_button_reservation_history);
        RecyclerView list = main.findViewById(R.id.recycler_view);
        StringBuilder rows = new StringBuilder();
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView vehicle = list.getChildAt(i).findViewById(R.id.label_vehicle);
            if (vehicle != null) rows.append(vehicle.getText()).append(';');
            if (vehicle != null && row == null) row = list.getChildAt(i);
        }
        assertTrue(rows.toString(), rows.toString().matches(".*102.*;.*101.*;"));
        assertFalse(row.findViewById(R.id.container_expanded).isShown());
        row.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(row.findViewById(R.id.container_expanded).isShown());
    }

    /** The first view of the class below the root. */
    private static <T extends View> T view(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = view(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
