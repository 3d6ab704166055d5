/*
 * Robolectric tests for the rental flow: reserving, quick renting, opening with an SMS code,
 * riding, parking, hardware actions, ending the ride, history, fee territories and add-ons. Unlike
 * the other test classes, each test starts its own FleetBackend on port 8089 and logs in straight
 * over HTTP, then persists a UserAccount that the app restores on launch. Helpers find views by
 * walking the view tree by text or by class, read the current card controller by reflection, and
 * check backend state through call(). Tests that need timed refreshes replace RxJava's computation
 * scheduler with a TestScheduler, which stop() resets.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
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
import app.cardview.CardViewControllerCompactOpenCarCheck;
import app.cardview.CardViewControllerReservationBillingAddress;
import app.panelview.PanelControllerDamageList;
import app.hudmessages.HudMessagesDashboardView;
import android.webkit.WebView;
import org.robolectric.shadows.ShadowToast;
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

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.common.FlavorConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.sysarel.businesscomponents.twofactorauth.TwoFactorAuthSmsDialog;
import com.sysarel.customcomponents.otpview.OtpView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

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
    /**
     * Same port as the backend started in start(), reached over the loopback address.
     */
    private static final String API = "http://127.0.0.1:8089/api/";
    FleetBackend backend;
    /**
     * The v1 access token set by login(). Every backend query in this class sends it as a Bearer
     * token.
     */
    String token;
    /**
     * Set by launch() and reassigned after a recreate, so every helper works on the current
     * activity.
     */
    MainActivity main;

    @Before
    public void start() throws Exception {
        backend = FleetBackend.start(8089);
    }

    @After
    public void stop() {
        // Restores RxJava's default schedulers for tests that installed a TestScheduler.
        RxJavaPlugins.reset();
        // Timers a card left running (the reservation refresh) end with the test.
        BackendTest.endTimers();
        backend.stop();
    }

    /** Logs in through the fleet API as the app's login does, stores the user where the app restores it, then starts. */
    MainActivity loggedIn(String email, String password) throws Exception {
        login(email, password);
        return launch();
    }

    void login(String email, String password) throws Exception {
        // Basic authentication built from "email:password" encoded as UTF-8 and then Base64.
        String basic = "Basic " + Base64.getEncoder().encodeToString((email + ":" + password).getBytes(StandardCharsets.UTF_8));
        // The first request, with an empty mfa-token, makes the backend mail a code. Every digit
        // in that mail becomes part of the code, because all non-digits are stripped.
        call("POST", "prod/v3.02/users/login", basic, "{\"mfa-token\":\"\"}");
        String code = backend.lastMail(email).replaceAll("\\D", "");
        // The second request, carrying the code, returns the user with accessToken and userId.
        JsonObject user = call("POST", "prod/v3.02/users/login", basic, "{\"mfa-token\":\"" + code + "\"}").getAsJsonObject();
        token = user.get("accessToken").getAsString();
        // The v1 token is exchanged for a v4 token, found at data.token of the response.
        String v4 = call("POST", "v4/auth/login", "Bearer " + token, "{}").getAsJsonObject().getAsJsonObject("data").get("token").getAsString();
        // The names are left empty; only the id, email and both tokens are stored.
        UserAccount account = new UserAccount(user.get("userId").getAsInt(), new Person("", "", email));
        account.setAccessTokenV1(token);
        account.setAccessTokenV4(v4);
        UserAccount.persist(RuntimeEnvironment.getApplication(), account);
        // The location permission and a GPS fix are set up so the map has a position.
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
    static void at(double lat, double lon) {
        // The fix time is the current time and GPS is enabled before the location is simulated, so
        // the app receives it as a fresh GPS fix.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lon);
        here.setTime(System.currentTimeMillis());
        ShadowLocationManager manager = Shadows.shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        manager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        manager.simulateLocation(here);
    }

    static JsonElement call(String method, String path, String auth, String body) throws Exception {
        // With a null body no output is written, as for the GET queries. Responses of 400 and
        // above are read from the error stream, so error bodies are still parsed as JSON.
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

    String carState(int carId) throws Exception {
        // The reservationState the tests compare, such as FREE, RESERVED or OPENED.
        return call("GET", "prod/v3.02/cars/" + carId, "Bearer " + token, null).getAsJsonObject().get("reservationState").getAsString();
    }

    CardViewControllerBase card() throws Exception {
        // Reads the private controller of the first CardFragment. Without a CardFragment it
        // returns null, which the tests use to assert that no card is shown.
        java.lang.reflect.Field field = CardFragment.class.getDeclaredField("controller");
        field.setAccessible(true);
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CardFragment) return (CardViewControllerBase) field.get(f);
        }
        return null;
    }

    void showCar(String title) throws Exception {
        // The user moves the map onto the vehicle (the start view follows the first fix, or not yet); its marker comes
        // with the vehicles of that area.
        JsonObject car = call("GET", "prod/v3.02/cars/" + title.replaceAll("\\D", ""), "Bearer " + token, null).getAsJsonObject();
        MapView view = main.findViewById(R.id.map_view);
        view.getMapAsync(map -> map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(car.get("lat").getAsDouble(), car.get("lon").getAsDouble()))));
        // Up to ten settles are given for a marker with that title to appear.
        for (int i = 0; i < 10 && AppStartTest.markers(main).stream().noneMatch(m -> title.equals(m.getTitle())); i++) AppStartTest.settle();
        view.getMapAsync(map -> {
            for (Marker marker : AppStartTest.markers(main)) {
                if (marker.getTitle().equals(title)) {
                    // The marker's position is projected to screen pixels and a touch-up event at
                    // that point is sent to the MapView. The settle that follows lets the card
                    // open.
                    Point p = map.getProjection().toScreenLocation(marker.getPosition());
                    view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, p.x, p.y, 0));
                }
            }
        });
        AppStartTest.settle();
    }

    /** Clicks the visible view whose text is the string resource. */
    void tap(int text) throws Exception {
        tap(main.getString(text), true);
    }

    void tap(String text, boolean settle) throws Exception {
        // Only shown views are searched. On a miss, the error lists every text in the window, with
        // hidden ones marked.
        View view = find(main.getWindow().getDecorView(), text);
        if (view == null) {
            StringBuilder all = new StringBuilder();
            texts(main.getWindow().getDecorView(), all);
            throw new AssertionError(text + " not in " + all);
        }
        view.performClick();
        // Passing false skips the settle, so the caller can check state while a request is still
        // running.
        if (settle) AppStartTest.settle();
    }

    void tapDialog(int text) throws Exception {
        // Only the newest dialog is searched.
        View button = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(text));
        assertTrue(main.getString(text) + " not in " + dialogText(), button != null);
        button.performClick();
        AppStartTest.settle();
    }

    static View find(View view, String text) {
        // A subtree that is not shown is skipped as a whole. On a text match, a non-clickable
        // label yields its parent, so the click reaches a surrounding clickable container. A view
        // whose parent is not a View is returned as is.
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
    static String dialogText() {
        StringBuilder out = new StringBuilder();
        texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        // Hidden TextViews are still listed, tagged with their visibility value; for example, a
        // GONE view prints "(hidden 8)".
        if (view instanceof TextView) out.append(((TextView) view).getText()).append(view.isShown() ? "\n" : "(hidden " + view.getVisibility() + ")\n");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Opens the free vehicle's card and reserves it, through the duration picker. */
    void reserve(int carId) throws Exception {
        showCar("landingPageVehicleMarker" + carId);
        assertEquals(CardViewControllerCarFree.class, card().getClass());
        tap(R.string.card_vehicle_detail_button_reserve);
        assertEquals(CardViewControllerReservationDuration.class, card().getClass());
        // Next on the duration picker submits the reservation.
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
        // The second child of the countdown widget is the time text, which must change after one
        // settle.
        TextView time = (TextView) view(main.getWindow().getDecorView(), CardWidgetReservationCountDown.class).getChildAt(1);
        String before = time.getText().toString();
        AppStartTest.settle();
        assertNotEquals(before, time.getText().toString());
        tap(R.string.card_reservation_countdown_button_cancel);
        assertEquals(CardViewControllerReservationEndCheck.class, card().getClass());
        // No settle here, so the cancel request is still running when the next line checks it.
        tap(main.getString(R.string.card_cancel_reservation_alert_button_confirm), false);
        // A second cancel while the first is running is refused.
        assertTrue(CarReservationHandlingRequest.isReservationStateAlteringRequestRunning(main));
        ((CardViewControllerReservationEndCheck) card()).onLeaveButtonClicked();
        // The settle completes the cancel: the car is free again and no card remains.
        AppStartTest.settle();
        assertEquals("FREE", carState(102));
        assertNull(card());
    }

    private static CardWidgetQuestionnaireItem unchecked(View root) {
        // Depth-first, returning the first questionnaire item not yet checked, or null once every
        // item is checked.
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
        // The fix is moved after the card shows and before the quick open is tapped.
        at(50.2030, 10.1950);
        tap(R.string.card_vehicle_detail_button_quick_open);
        // The slider opens only once the questions are answered.
        CardWidgetSwipeButton slider = view(main.getWindow().getDecorView(), CardWidgetSwipeButton.class);
        assertFalse(slider.isEnabled());
        // With a question still open, the slider says why it is locked.
        unchecked(main.getWindow().getDecorView()).setChecked(true);
        awaitAnswers();
        // Checked after only one item is ticked, so this is the locked message.
        assertEquals("Please confirm both points", slider.getContentDescription().toString());
        answerAll();
        assertTrue(slider.isEnabled());
        slider.confirm();
        AppStartTest.settle();
        // The add-on offered while opening is declined.
        tapDialog(R.string.card_open_vehicle_alert_upselling_button_no);
        assertEquals("OPENED", carState(105));
        assertEquals(CardViewControllerHelmetCheck.class, card().getClass());
    }

    void answerAll() {
        // The search restarts from the root on each pass and stops when no unchecked item remains.
        // The wait runs only once, after all items are checked.
        for (CardWidgetQuestionnaireItem item; (item = unchecked(main.getWindow().getDecorView())) != null; ) item.setChecked(true);
        awaitAnswers();
    }

    /** The answers reach the card's buttons through a background thread. */
    private static void awaitAnswers() {
        // Five rounds of 100 ms main-looper idling plus 50 ms of real sleep. This gives results
        // posted from the background thread time to arrive and be handled.
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try { Thread.sleep(50); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    /** Picks the helmet tile (0: two helmets) once the vehicle is open. */
    void helmets(int tile) throws Exception {
        quickRent();
        // Picks the tile at the given index; the tests use 0 and 2.
        view(main.getWindow().getDecorView(), CardWidgetTileButtons.class).getChildAt(tile).performClick();
        AppStartTest.settle();
    }

    /** Mara's ride under way: vehicle 105 quick-rented, two helmets taken, the after-open checks answered. */
    void ride() throws Exception {
        helmets(0);
        answerAll();
        // Continuing past the after-open checks leads to the ride card.
        tap(R.string.card_after_open_check_cancel_alert_button_continue);
    }

    /** Opens the hardware actions from the ride card and taps the central lock. */
    private void tapCentralLock() throws Exception {
        // The right floating button opens the hardware actions sheet. The central lock is then
        // tapped in every sheet fragment that is present.
        main.findViewById(R.id.card_floating_button_right).performClick();
        AppStartTest.settle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HardwareActionsBottomSheet) find(f.requireView(), main.getString(R.string.hardware_action_central_lock_caption)).performClick();
        }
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
        ride();
        // Sliding the ride card's swipe button ends the rental.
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
        // Closing the trip summary leads to the star rating.
        main.findViewById(R.id.button_close).performClick();
        AppStartTest.settle();
        // Five stars go to the backend, and the store rating is asked for.
        main.findViewById(R.id.five_star_rating_button_rating_5).performClick();
        AppStartTest.settle();
        // The rating is stored on the newest reservation.
        assertEquals(5, history().get("rating").getAsInt());
        assertTrue(dialogText(), dialogText().contains(main.getString(R.string.app_rating_alert_title)));
    }

    @Test
    public void parksAndUnparks() throws Exception {
        ride();
        // The park-mode button stores park mode on the reservation and shows the parking HUD
        // message.
        tap(R.string.card_in_ride_button_park_mode);
        assertTrue(history().get("isParkModeEnabled").getAsBoolean());
        assertEquals(main.getString(R.string.hud_message_parking_begin), hud());
        // Parked, the button shows only the lock icon.
        view(main.findViewById(R.id.card_content), CardWidgetButton.class).performClick();
        AppStartTest.settle();
        assertFalse(history().get("isParkModeEnabled").getAsBoolean());
        assertEquals(main.getString(R.string.hud_message_parking_end), hud());
    }

    /** The user's newest reservation on the backend. */
    JsonObject history() throws Exception {
        // The first element of the history array is treated as the newest, which
        // listsPastReservationsNewestFirst checks.
        return call("POST", "prod/v3.02/users/1/reservations/history", "Bearer " + token, "{}").getAsJsonArray().get(0).getAsJsonObject();
    }

    @Test
    public void hardwareActionsReachTheBackend() throws Exception {
        ride();
        tapCentralLock();
        assertFalse(history().get("centralLockLocked").getAsBoolean());

        // Turning the screen recreates the open sheet with its actions.
        main = AppStartTest.recreate();
        View lock = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HardwareActionsBottomSheet) lock = find(f.requireView(), main.getString(R.string.hardware_action_central_lock_caption));
        }
        assertNotNull(lock);
    }

    @Test
    public void fewerThanTwoHelmetsLeadToTheIssueCard() throws Exception {
        helmets(2);
        assertEquals(CardViewControllerReservationIssueHandling.class, card().getClass());
    }

    /** Rents and ends the vehicle through the fleet API. */
    private void pastRide(int carId, String at) throws Exception {
        // The reservation id returned by quickRental is used to end the ride. at is a JSON
        // fragment spliced into the body: "\"lat\":50.2010,\"lon\":10.2020" gives
        // {"reservationId":N,"lat":50.2010,"lon":10.2020}.
        long id = call("POST", "prod/v3.02/reservations/quickRental", "Bearer " + token, "{\"carId\":" + carId + "}").getAsJsonObject().get("reservationId").getAsLong();
        call("POST", "prod/v3.02/reservations/end", "Bearer " + token, "{\"reservationId\":" + id + "," + at + "}");
    }

    @Test
    public void listsPastReservationsNewestFirst() throws Exception {
        loggedIn("mara.keller@example.org", "Lindenfeld-2024");
        pastRide(101, "\"lat\":50.2010,\"lon\":10.2020");
        // More than a second passes between the two rides, so their order does not depend on
        // sharing the same second.
        Thread.sleep(1100);
        pastRide(102, "\"lat\":50.1985,\"lon\":10.1970");
        // The menu button is found by its text, the trigram character.
        tap("\u2630", true);
        tap(R.string.main_menu_button_reservation_history);
        RecyclerView list = main.findViewById(R.id.recycler_view);
        StringBuilder rows = new StringBuilder();
        View row = null;
        // Only laid-out children are read. Children without a vehicle label are skipped, and row
        // keeps the first one that has a label.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView vehicle = list.getChildAt(i).findViewById(R.id.label_vehicle);
            if (vehicle != null) rows.append(vehicle.getText()).append(';');
            if (vehicle != null && row == null) row = list.getChildAt(i);
        }
        // The regex requires the row for 102 to come before the row for 101.
        assertTrue(rows.toString(), rows.toString().matches(".*102.*;.*101.*;"));
        assertFalse(row.findViewById(R.id.container_expanded).isShown());
        row.performClick();
        // Idling the main looper lets the expanded container show.
        ShadowLooper.idleMainLooper();
        assertTrue(row.findViewById(R.id.container_expanded).isShown());
    }

    /**
     * The key under which the backend records the SMS messages sent to this user, read through
     * lastMail.
     */
    private static final String JONAS_PHONE = "+49 170 0000002";

    /** Jonas (SMS two-factor) slides open his reserved car 106, the status report off in remote config. */
    private void reservedCard() throws Exception {
        login("jonas.brandt@example.org", "Brandt#2024");
        // As behind the launch screen, his reservation is known before the main screen resumes.
        CarSharingApplication.userDataProvider().tryLoginFromPersistedData();
        AppStartTest.settle();
        launch();
        // A copy of the flavor config with the status report turned off, set as the remote-config
        // defaults.
        Map<String, Object> config = new HashMap<>(FlavorConfig.INSTANCE.get(main));
        config.put("config_vehicle_status_report_before_rental_enabled", false);
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(config);
        at(50.2002, 10.2005);
        assertEquals(CardViewControllerCarReserved.class, card().getClass());
    }

    private CardWidgetSwipeButton openReserved() throws Exception {
        // Next on the reserved card leads to the checks. They are answered, the slider is
        // confirmed and the add-on is declined, leaving the caller at the SMS step.
        tap(R.string.card_reservation_countdown_button_next);
        answerAll();
        CardWidgetSwipeButton slider = view(main.findViewById(R.id.card_content), CardWidgetSwipeButton.class);
        slider.confirm();
        AppStartTest.settle();
        tapDialog(R.string.card_open_vehicle_alert_upselling_button_no);
        return slider;
    }

    private OtpView otp() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // The OTP view of the open SMS dialog, or null when no such dialog exists. The failure
            // test relies on the null.
            if (f instanceof TwoFactorAuthSmsDialog) return f.requireView().findViewById(R.id.otpView);
        }
        return null;
    }

    private String smsCode() {
        String sms = backend.lastMail(JONAS_PHONE);
        // The last six characters of the SMS are the code.
        return sms.substring(sms.length() - 6);
    }

    @Test
    public void opensAReservedVehicleWithTheSmsCode() throws Exception {
        TestScheduler clock = new TestScheduler();
        // The app's computation-scheduler timers now run only when the clock is advanced.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        reservedCard();
        openReserved();
        String sent = smsCode();
        // A wrong code is marked invalid and the dialog stays.
        otp().pasteToEditText(sent.equals("000000") ? "111111" : "000000");
        AppStartTest.settle();
        assertTrue(find(otp(), main.getString(R.string.two_factor_authentication_invalid_code)) != null);
        // Once the wait is over a new code is sent.
        clock.advanceTimeBy(31, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        ((View) otp().getParent()).getRootView().findViewById(R.id.sendNewCodeText).performClick();
        AppStartTest.settle();
        // The resend must produce a different code.
        assertNotEquals(sent, smsCode());
        otp().pasteToEditText(smsCode());
        AppStartTest.settle();
        // Two seconds of scheduler time let the timed step after the code run.
        clock.advanceTimeBy(2, TimeUnit.SECONDS);
        AppStartTest.settle();
        assertEquals("OPENED", carState(106));
        assertEquals(CardViewControllerHelmetCheck.class, card().getClass());
    }

    @Test
    public void aFailedOpenShowsTheRedBannerAndResetsTheSlider() throws Exception {
        reservedCard();
        // The reservation has ended on the backend meanwhile; the app still shows it.
        call("POST", "prod/v3.02/reservations/end", "Bearer " + token, "{\"reservationId\":5001}");
        CardWidgetSwipeButton slider = openReserved();
        TextView banner = main.findViewById(R.id.bannerMessage);
        assertTrue(banner != null && banner.getText().toString().contains("not found"));
        // Child 1 of the swipe button is a SeekBar; progress 0 means the slider was reset. No SMS
        // dialog is open.
        assertEquals(0, ((SeekBar) slider.getChildAt(1)).getProgress());
        assertNull(otp());
    }

    @Test
    public void anExpiredReservationShowsTheSnackbar() throws Exception {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        loggedIn("mara.keller@example.org", "Lindenfeld-2024");
        reserve(102);
        // The backend expires the newest reservation. One refresh interval later, the app must
        // show the expired message.
        backend.expireReservation(history().get("reservationId").getAsInt());
        // The reserved card refreshes the reservation on its interval.
        clock.advanceTimeBy(main.getResources().getInteger(R.integer.config_reservation_update_interval_seconds), TimeUnit.SECONDS);
        AppStartTest.settle();
        StringBuilder texts = new StringBuilder();
        texts(main.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.toString().contains(main.getString(R.string.alert_reservation_expired_message)));
    }

    /** Mara stands at the free vehicle and starts its quick rental: the pre-open check shows. */
    private CardWidgetSwipeButton openCheck(int carId, double lat, double lon) throws Exception {
        showCar("landingPageVehicleMarker" + carId);
        at(lat, lon);
        tap(R.string.card_vehicle_detail_button_quick_open);
        answerAll();
        return view(main.findViewById(R.id.card_content), CardWidgetSwipeButton.class);
    }

    @Test
    public void picksTheBillingAddressSeesTheDamagesAndBooksTheAddOn() throws Exception {
        loggedIn("mara.keller@example.org", "Lindenfeld-2024");
        CardWidgetSwipeButton slider = openCheck(103, 50.2050, 10.2100);
        // The vehicle's known damages.
        ((View) find(main.findViewById(R.id.card_content), main.getString(R.string.card_widget_damages_caption)).getParent()).performClick();
        AppStartTest.settle();
        assertEquals(PanelControllerDamageList.class, MenuJobsTest.top(main).getClass());
        StringBuilder damages = new StringBuilder();
        texts(main.findViewById(R.id.damageList), damages);
        assertTrue(damages.toString(), damages.toString().contains("Scratch on the rear bumper"));
        main.onBackPressed();
        AppStartTest.settle();
        // The billing address.
        tap(R.string.card_widget_payment_profile_button_change);
        assertEquals(CardViewControllerReservationBillingAddress.class, card().getClass());
        RadioButton address = view(main.findViewById(R.id.card_content), RadioButton.class);
        assertEquals("Lindenallee 12\n91234 Lindenfeld", address.getText().toString());
        // Choosing the address returns to the compact open check, whose questions are then
        // answered again.
        address.performClick();
        AppStartTest.settle();
        assertEquals(CardViewControllerCompactOpenCarCheck.class, card().getClass());
        answerAll();
        slider = view(main.findViewById(R.id.card_content), CardWidgetSwipeButton.class);
        slider.confirm();
        AppStartTest.settle();
        // Yes books the add-on. The chosen address and add-on must then be stored on the
        // reservation.
        tapDialog(R.string.card_open_vehicle_alert_upselling_button_yes);
        assertEquals("OPENED", carState(103));
        assertEquals(301, history().get("addressId").getAsInt());
        assertEquals("[1]", history().get("bookedAddons").toString());
    }

    @Test
    public void aStartInAFeeTerritoryAsksToConfirmTheFee() throws Exception {
        login("mara.keller@example.org", "Lindenfeld-2024");
        // Vehicle 101 was left at the airfield, where starting a rental costs a fee.
        pastRide(101, "\"lat\":50.1880,\"lon\":10.1890");
        // The launch comes after the API ride, so the app starts with the vehicle at its new
        // position.
        launch();
        CardWidgetSwipeButton slider = openCheck(101, 50.1880, 10.1890);
        slider.confirm();
        AppStartTest.settle();
        TextView fee = main.findViewById(R.id.feeValueText);
        // The fee must be shown before the open happens.
        assertTrue(fee.getText().toString(), fee.isShown() && fee.getText().toString().contains("5.00"));
        // Closing it resets the slider; the next slide asks again.
        main.findViewById(R.id.buttonClose).performClick();
        AppStartTest.settle();
        assertEquals(0, ((SeekBar) slider.getChildAt(1)).getProgress());
        assertEquals("FREE", carState(101));
        slider.confirm();
        AppStartTest.settle();
        // Confirming the fee continues to the add-on question.
        main.findViewById(R.id.buttonConfirm).performClick();
        AppStartTest.settle();
        tapDialog(R.string.card_open_vehicle_alert_upselling_button_no);
        assertEquals("OPENED", carState(101));
    }

    /** Jonas opens his reserved car 106 with the texted code and passes the after-open checks. */
    private void rideReserved(TestScheduler clock) throws Exception {
        reservedCard();
        openReserved();
        otp().pasteToEditText(smsCode());
        AppStartTest.settle();
        // Two seconds of scheduler time let the timed step after the code run.
        clock.advanceTimeBy(2, TimeUnit.SECONDS);
        AppStartTest.settle();
        // Tile 0 is the helmet choice used by the ride path in this class.
        view(main.getWindow().getDecorView(), CardWidgetTileButtons.class).getChildAt(0).performClick();
        AppStartTest.settle();
        answerAll();
        tap(R.string.card_after_open_check_cancel_alert_button_continue);
    }

    private String hud() {
        // The text of the first HUD dashboard view in the window.
        return view(main.getWindow().getDecorView(), HudMessagesDashboardView.class).getText().toString();
    }

    @Test
    public void showsTheRideWithRefuelPinAndSafetyInstructionsAndRefreshesIt() throws Exception {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        rideReserved(clock);
        assertEquals(CardViewControllerCarOpen.class, card().getClass());
        StringBuilder texts = new StringBuilder();
        texts(main.findViewById(R.id.card_content), texts);
        // The fuel level, the driven time and the vehicle's refuel PIN.
        assertTrue(texts.toString(), texts.toString().contains("58") && texts.toString().contains("00:00") && texts.toString().contains("6640"));
        tap(R.string.card_widget_safety_instructions);
        WebView web = MenuJobsTest.top(main).getRootView().findViewById(R.id.web_content);
        assertTrue(Shadows.shadowOf(web).getLastLoadedUrl(), Shadows.shadowOf(web).getLastLoadedUrl().startsWith("http://localhost:8089/web/en/safety-instructions"));
        main.onBackPressed();
        AppStartTest.settle();
        // The reservation is refreshed on its interval: park mode set elsewhere shows.
        int interval = main.getResources().getInteger(R.integer.config_reservation_update_interval_seconds);
        // One interval runs before park mode is set through the API and one after, so only the
        // second refresh can bring the parking message.
        clock.advanceTimeBy(interval, TimeUnit.SECONDS);
        AppStartTest.settle();
        call("POST", "prod/v3.02/reservations/lock/begin", "Bearer " + token, "{\"reservationId\":5001}");
        clock.advanceTimeBy(interval, TimeUnit.SECONDS);
        AppStartTest.settle();
        assertEquals(main.getString(R.string.hud_message_parking_begin), hud());
    }

    @Test
    public void aFailedParkShowsTheToast() throws Exception {
        ride();
        // The next backend request whose path matches "lock/begin" fails.
        backend.failNextRequest("lock/begin");
        tap(R.string.card_in_ride_button_park_mode);
        // The backend's reason is shown.
        assertEquals("The vehicle can't be reached", ShadowToast.getTextOfLatestToast());
        assertFalse(history().get("isParkModeEnabled").getAsBoolean());
    }

    @Test
    public void aFailedHardwareActionOffersRetry() throws Exception {
        ride();
        backend.failNextRequest("car/disableCentralLock");
        tapCentralLock();
        // After the failed action the reservation has no centralLockLocked value. Continuing in
        // the alert retries the action, which then stores the value.
        assertFalse(history().has("centralLockLocked"));
        tapDialog(R.string.hardware_action_alert_continue);
        assertFalse(history().get("centralLockLocked").getAsBoolean());
    }

    @Test
    public void quickRentsWithTheSmsCodeOnceTheTermsAreAccepted() throws Exception {
        login("jonas.brandt@example.org", "Brandt#2024");
        // The existing reservation 5001 is ended first so the user can quick rent vehicle 101.
        call("POST", "prod/v3.02/reservations/end", "Bearer " + token, "{\"reservationId\":5001}");
        launch();
        showCar("landingPageVehicleMarker101");
        at(50.2010, 10.2020);
        tap(R.string.card_vehicle_detail_button_quick_open);
        // Jonas has not accepted the location's terms yet.
        main.findViewById(R.id.checkbox).performClick();
        main.findViewById(R.id.button_accept).performClick();
        AppStartTest.settle();
        answerAll();
        view(main.findViewById(R.id.card_content), CardWidgetSwipeButton.class).confirm();
        AppStartTest.settle();
        tapDialog(R.string.card_open_vehicle_alert_upselling_button_no);
        otp().pasteToEditText(smsCode());
        AppStartTest.settle();
        // A second settle gives the open after the code time to finish.
        AppStartTest.settle();
        assertEquals("OPENED", carState(101));
    }

    /** The first view of the class below the root. */
    static <T extends View> T view(View root, Class<T> type) {
        // Depth-first in child order, with the root itself included. Returns null when no view of
        // the class exists below it.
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
