package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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
import app.model.Person;
import app.model.UserAccount;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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
        String basic = "Basic " + Base64.getEncoder().encodeToString((email + ":" + password).getBytes(StandardCharsets.UTF_8));
        call("POST", "prod/v3.02/users/login", basic, "{\"mfa-token\":\"\"}");
        String code = backend.lastMail(email).replaceAll("\\D", "");
        JsonObject user = call("POST", "prod/v3.02/users/login", basic, "{\"mfa-token\":\"" + code + "\"}");
        token = user.get("accessToken").getAsString();
        String v4 = call("POST", "v4/auth/login", "Bearer " + token, "{}").getAsJsonObject("data").get("token").getAsString();
        UserAccount account = new UserAccount(user.get("userId").getAsInt(), new Person("", "", email));
        account.setAccessTokenV1(token);
        account.setAccessTokenV4(v4);
        UserAccount.persist(RuntimeEnvironment.getApplication(), account);
        main = AppStartTest.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), LaunchActivity.class.getName()));
        return main;
    }

    private static JsonObject call(String method, String path, String auth, String body) throws Exception {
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
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private String carState(int carId) throws Exception {
        return call("GET", "prod/v3.02/cars/" + carId, "Bearer " + token, null).get("reservationState").getAsString();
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
        View view = find(main.getWindow().getDecorView(), main.getString(text));
        assertTrue(main.getString(text), view != null);
        view.performClick();
        AppStartTest.settle();
    }

    private static View find(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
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
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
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
}
