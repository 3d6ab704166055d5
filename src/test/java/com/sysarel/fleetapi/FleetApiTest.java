/*
 * Robolectric tests that run FleetAPI calls against a local FleetBackend on port 8089, shared by
 * the whole class. Each test builds a client with api(password), which initialises ApiInjector and
 * sets v3 Basic credentials. Tests that need a session then call login. It does the two-step login
 * with the e-mailed code and stores the v3 bearer token and the v4 token in ApiConfiguration.
 * ApiConfiguration and ApiInjector are singletons, so these credentials apply to every later call
 * until the next api call replaces them. Expected failures go through serverMessage, which turns
 * the thrown error into ErrorHandler's message.
 */
package com.sysarel.fleetapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sysarel.fleetapi.api.FleetAPI;
import com.sysarel.fleetapi.common.ErrorHandler;
import com.sysarel.fleetapi.configuration.ApiConfiguration;
import com.sysarel.fleetapi.configuration.ApiConfiguration.ApiVersion;
import com.sysarel.fleetapi.configuration.Credential.AuthenticationType;
import com.sysarel.fleetapi.di.ApiInjector;
import com.sysarel.fleetapi.model.BoundsCoordinate;
import com.sysarel.fleetapi.model.Coordinate;
import com.sysarel.fleetapi.model.DamageReport;
import com.sysarel.fleetapi.model.PromotionCode;
import com.sysarel.fleetapi.model.RegistrationData;
import com.sysarel.fleetapi.model.Reservation;
import com.sysarel.fleetapi.model.ReservationRequestBody;
import com.sysarel.fleetapi.model.ReservationState;
import com.sysarel.fleetapi.model.Territory;
import com.sysarel.fleetapi.model.User;
import com.sysarel.fleetapi.model.UserAuth;
import com.sysarel.fleetapi.model.Vehicle;
import com.sysarel.fleetapi.model.base.BaseResponse;
import com.sysarel.fleetapi.repository.LatLng;
import com.sysarel.fleetapi.repository.PromotionCodeRequest;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

import stubs.backend.FleetBackend;

/** The fleet API jobs through FleetAPI against the backend stand-in on port 8089. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FleetApiTest {

    private static final String EMAIL = "mara.keller@example.org";
    /**
     * Started before the first test and stopped after the last, so users, tokens, rentals and
     * reports created by one test method stay for the others.
     */
    private static FleetBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = FleetBackend.start(8089);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** A FleetAPI with Basic credentials set for v3, as the login panel sets them. */
    private static FleetAPI api(String password) {
        ApiInjector.INSTANCE.init(null, "mobile");
        // The credential is Base64 of "email:password" in UTF-8, as the Basic scheme expects.
        // Tests that never log in pass an empty password.
        ApiConfiguration.INSTANCE.setAuthentication(ApiVersion.VERSION_3, AuthenticationType.BASIC,
                Base64.getEncoder().encodeToString((EMAIL + ":" + password).getBytes(StandardCharsets.UTF_8)));
        return new FleetAPI();
    }

    /** Logs in with the e-mailed code and keeps both tokens, as UserDataProvider does. */
    private static UserAuth login(FleetAPI api) {
        // The first call sends an empty code, so the server answers with code 900001 and mails a
        // new six-digit code instead of logging in.
        assertEquals(Integer.valueOf(900001), api.getUserAuth().loginV3andV4("").blockingGet().getUser().getCode());
        // Keeps only the digits of the latest mail, e.g. "Your login code is 042917" becomes
        // "042917", and sends them as the code.
        UserAuth auth = api.getUserAuth().loginV3andV4(backend.lastMail(EMAIL).replaceAll("\\D", "")).blockingGet();
        // The v3 access token replaces the Basic credential for v3 calls, and the v4 token is
        // stored separately, so later calls in the test run as this user.
        ApiConfiguration.INSTANCE.setAuthentication(ApiVersion.VERSION_3, AuthenticationType.BEARER, auth.getUser().getAccessToken());
        ApiConfiguration.INSTANCE.setAuthentication(auth.getAuth().getToken());
        return auth;
    }

    /**
     * Expects the call to throw a RuntimeException and lets ErrorHandler extract the server
     * message, falling back to "default" when the response has none.
     */
    private static String serverMessage(Runnable call) {
        return ErrorHandler.INSTANCE.handleResponse(assertThrows(RuntimeException.class, call::run), "default").getMessage();
    }

    @Test
    public void logsInWithEmailedCodeAndReadsMe() {
        FleetAPI api = api("Lindenfeld-2024");
        UserAuth auth = login(api);
        User me = api.getUser().me().blockingGet();
        assertEquals(EMAIL, me.getEmail());
        assertEquals(auth.getUser().getUserId(), me.getUserId());
    }

    @Test
    public void wrongPasswordGivesServerMessage() {
        FleetAPI api = api("not-the-password");
        // With the wrong password even the first login step fails with the server's text.
        assertEquals("Wrong e-mail address or password", serverMessage(() -> api.getUserAuth().loginV3andV4("").blockingGet()));
    }

    @Test
    public void emptyOrListedFieldMessagesGiveAMessage() {
        // Each pair is a raw 400 body and the message expected from it. An empty messages object
        // falls back to "default"; a field with two entries gives them joined by ", ".
        for (String[] bodyAndMessage : new String[][] {{"{\"status\":\"BAD_REQUEST\",\"messages\":{}}", "default"},
                {"{\"status\":\"BAD_REQUEST\",\"messages\":{\"email\":[\"Taken\",\"Too long\"]}}", "Taken, Too long"}}) {
            // Wraps the body in a Retrofit HttpException so ErrorHandler can be tested without a
            // network call.
            HttpException error = new HttpException(Response.error(400, ResponseBody.create(MediaType.get("application/json"), bodyAndMessage[0])));
            assertEquals(bodyAndMessage[1], ErrorHandler.INSTANCE.handleResponse(error, "default").getMessage());
        }
    }

    @Test
    public void expiredTokenIsRefreshed() throws InterruptedException {
        FleetAPI api = api("Lindenfeld-2024");
        // A 1 ms lifetime makes the v4 token issued at login expire almost at once. The lifetime
        // is raised again before the next call, so the refreshed token stays valid.
        backend.setTokenLifetimeMillis(1);
        String expired = login(api).getAuth().getToken();
        backend.setTokenLifetimeMillis(900_000);
        // The 5 ms sleep makes sure the 1 ms token has expired before the payment call.
        Thread.sleep(5);
        assertNotNull(api.getPayment().fetchPaymentMethods().blockingGet().getData());
        // The call still returned data, and the stored token now differs from the expired one,
        // which shows the client swapped in a refreshed token.
        assertNotEquals(expired, ApiConfiguration.INSTANCE.getAuthenticationToken());
    }

    @Test
    public void registersCustomerOnce() {
        FleetAPI api = api("");
        RegistrationData data = new RegistrationData("new.rider@example.org", "long-password", "STUDENT15", 2, null);
        // Registration needs no session. Sending the same data again is refused with the
        // address-taken message, because the first request stored the user.
        assertEquals("CREATED", api.getCustomer().createCustomer(data).blockingGet().getStatus());
        assertEquals("There is an account for new.rider@example.org already",
                serverMessage(() -> api.getCustomer().createCustomer(data).blockingGet()));
    }

    @Test
    public void findsVehicles() {
        FleetAPI api = api("");
        // Corners are passed as coordinate strings; vehicles 101, 102 and 106 are expected inside
        // the bounds, in that order.
        List<Vehicle> inBounds = api.getVehicle().getVehicles(new BoundsCoordinate(
                new Coordinate("50.195", "10.19"), new Coordinate("50.202", "10.203"))).blockingGet();
        assertEquals(List.of(101L, 102L, 106L), inBounds.stream().map(Vehicle::getCarId).toList());
        // Vehicle 101 is expected first among the vehicles nearest to 50.2, 10.2.
        assertEquals(Long.valueOf(101), api.getVehicle().getNearestVehicles(new Coordinate("50.2", "10.2")).blockingGet().get(0).getCarId());
        Vehicle car = api.getVehicle().getVehicleById(103, true, false).blockingGet();
        assertEquals("LF-C 103", car.getLicencePlate());
        assertEquals(3, car.getFleetAddons().size());
        assertEquals("Compact car", api.getVehicle().getVehicleTypes().blockingGet().get(1).getTitle());
    }

    @Test
    public void quickRentsAndEndsOnlyAnOpenRental() {
        FleetAPI api = api("Lindenfeld-2024");
        long userId = login(api).getUser().getUserId();
        ReservationRequestBody body = new ReservationRequestBody();
        body.setCarId(104L);
        // Quick rental needs the logged-in session and opens the reservation at once.
        Reservation rental = api.getReservation().quickRental(body).blockingGet();
        assertEquals(ReservationState.OPENED, rental.getReservationState());
        // Ending takes the user id, the reservation id and an optional drop-off position.
        Reservation ended = api.getReservation().endReservation(userId, rental.getReservationId(), new LatLng(50.1905, 10.2140)).blockingGet();
        assertEquals(ReservationState.ENDED, ended.getReservationState());
        // Ending the same reservation a second time is refused, because it is no longer open.
        assertEquals("Reservation " + rental.getReservationId() + " is not open",
                serverMessage(() -> api.getReservation().endReservation(userId, rental.getReservationId(), null).blockingGet()));
    }

    @Test
    public void readsTerritoriesAndLanguages() {
        FleetAPI api = api("");
        List<Territory> territories = api.getTerritory().getTerritories().blockingGet();
        assertEquals(5, territories.size());
        assertFalse(territories.get(0).getPolygons().get(0).getCoordinates().isEmpty());
        // Of the five territories, only ids 4 and 5 come back as incentive territories.
        assertEquals(List.of(4, 5), api.getTerritory().getIncentiveTerritories().blockingGet().stream().map(Territory::getTerritoryId).toList());
        assertEquals("de", api.getLanguage().getLanguages().blockingGet().getData().get(1).getCode());
    }

    @Test
    public void validatesPromotionCodes() {
        FleetAPI api = api("");
        PromotionCode valid = api.getPromotionCode().validate(new PromotionCodeRequest("welcome10")).blockingGet().getData();
        assertTrue(valid.getValid());
        assertEquals("Welcome credit: 10.00 EUR credit", valid.getPlans().get(0).getPlanDescription());
        // The second code still comes back as a normal response whose valid flag is false, so the
        // test reads getData instead of catching an error.
        assertFalse(api.getPromotionCode().validate(new PromotionCodeRequest("SPRING2020")).blockingGet().getData().getValid());
    }

    @Test
    public void setsUpStripe() {
        FleetAPI api = api("Lindenfeld-2024");
        // The payment gateway and Stripe setup calls run with the session that login installs.
        login(api);
        assertEquals("pk_test_lindenfeld_0001", api.getPayment().fetchPaymentGateways("Stripe").blockingGet().getData().getApiKey());
        assertTrue(api.getPayment().fetchStripeSetup().blockingGet().getData().getClientSecret().contains("_secret_"));
    }

    @Test
    public void reportsDamageWithImage() throws Exception {
        FleetAPI api = api("Lindenfeld-2024");
        long userId = login(api).getUser().getUserId();
        ReservationRequestBody body = new ReservationRequestBody();
        body.setCarId(105L);
        // The report names vehicle 105 and the reservation just opened for it.
        long reservationId = api.getReservation().quickRental(body).blockingGet().getReservationId();
        BaseResponse<DamageReport> report = api.getDamageReport()
                .sendDamageReports(new DamageReport(null, null, "Bent front basket", null, 105, reservationId)).blockingGet();
        assertEquals("CREATED", report.getStatus());
        // A three-byte temporary file serves as the image upload; its content is never checked.
        File image = File.createTempFile("damage", ".jpg");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        assertEquals("CREATED", api.getDamageReport().sendImages(report.getData().getDamageReportId(), List.of(image)).blockingGet().getStatus());
        // The report's description then shows up as the vehicle's first damage.
        assertEquals("Bent front basket", api.getVehicle().getVehicleById(105, false, false).blockingGet().getDamages().get(0).getDamageDescription());
        // Ends the rental last so that vehicle 105 is not left in an open reservation on the
        // shared backend.
        api.getReservation().endReservation(userId, reservationId, null).blockingGet();
    }

    @Test
    public void listsAddOnTypes() {
        FleetAPI api = api("");
        // Add-on type index 1 is expected to list "Helmet" and "Child seat", in that order.
        assertEquals(List.of("Helmet", "Child seat"), api.getRent().getAddonTypes().blockingGet().getData().get(1).getAddons().stream()
                .map(addon -> addon.getTitle()).toList());
    }
}
