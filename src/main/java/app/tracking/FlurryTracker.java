/*
 * Turns each tracking call into a named Flurry event with a string-to-string parameter map and
 * sends it through FlurryAgent. The constructor first injects its dependencies and then starts the
 * Flurry agent with the API key from resources, so every later call relies on both having
 * happened. Most methods build a fresh map and add the current user id, position or reservation id
 * when those are available. They then hand the map to logEvent, which always adds a device
 * identifier taken from TrackingManager before sending. Several methods also set the Flurry
 * session user, and trackUiScreen remembers the last screen name so it can drop repeated views.
 */
package app.tracking;

import android.content.Context;

import app.R;
import app.global.LocationDataProvider;
import app.global.ReservationDataProvider;
import app.global.UserDataProvider;
import app.injection.ApplicationModule;
import app.model.Reservation;
import app.model.UserAccount;
import app.util.HashUtil;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.maps.model.LatLng;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import timber.log.Timber;

public class FlurryTracker implements TrackerInterface {

    /**
     * Event names passed as the first argument of FlurryAgent.logEvent; GPS_PERMISSION is shared
     * by both the granted and the denied call, which differ only in a parameter value.
     */
    private static class Event {
        private static final String APP_STARTED = "App Started";
        private static final String APP_RESUMED = "App Resumed";
        private static final String GPS_PERMISSION = "GPS Permission";
        private static final String LOGIN = "Login";
        private static final String LOGOUT = "Logout";
        private static final String REGISTRATION_STARTED = "Registration Started";
        private static final String REGISTRATION_ENDED = "Registration Ended";
        private static final String REGISTRATION_PAYMENT_METHOD_SKIPPED = "Registration Payment Method skipped";
        private static final String RIDE_STARTED = "Ride Started";
        private static final String RIDE_ENDED = "Ride Ended";
        private static final String NOTIFICATION_READ_MORE = "Notification Read More";
        private static final String NOTIFICATION_DISMISSED = "Notification Dismissed";
        private static final String DEEP_LINK_OPENED = "Deep Link Opened";
        private static final String CUSTOM_RESERVATION_DURATION = "Custom Reservation Duration";
        private static final String SUPPORT_CONTACTED = "Support Contacted";
        private static final String MENU_SELECTION = "Menu Selection";
        private static final String APP_SHARED = "App Shared";
        private static final String QUICK_OPEN_BUTTON_TAPPED = "Quick Open Button tapped";
        private static final String RESERVATION_BUTTON_TAPPED = "Reservation Button tapped";
        private static final String LOCATE_BUTTON_TAPPED = "Locate Button tapped";
        private static final String AFTER_RENTAL_PICTURE_TAKEN = "After Rental Picture taken";
        private static final String AFTER_RENTAL_PICTURE_SKIPPED = "After Rental Picture skipped";
        private static final String SCREEN_VIEW = "Screen View";
    }

    /**
     * Parameter keys for the event maps. logEvent adds one more key, the device identifier type
     * from TrackingManager, and any key here equal to that string would be overwritten by it.
     */
    private static class Param {
        private static final String USER_ID = "user id";
        private static final String RESERVATION_ID = "reservation id";
        private static final String PERMISSION_GRANTED = "granted";
        private static final String NOTIFICATION_ID = "notification id";
        private static final String DURATION = "duration";
        private static final String URL = "url";
        private static final String METHOD = "method";
        private static final String SELECTED_ENTRY = "selected entry";
        private static final String SCREEN_NAME = "screen name";
        private static final String LAT = "lat";
        private static final String LONG = "lon";
    }

    /**
     * Filled by the ApplicationModule component in the constructor; all four are null until that
     * inject call returns.
     */
    @Inject protected Context context;
    @Inject protected LocationDataProvider locationDataProvider;
    @Inject protected UserDataProvider userDataProvider;
    @Inject protected ReservationDataProvider reservationDataProvider;

    /**
     * Name of the last screen logged by trackUiScreen. It is null until the first screen view and
     * belongs to this instance, so a new FlurryTracker logs the next screen again even if it
     * matches.
     */
    private String currentScreen = null;

    public FlurryTracker() {
        // Injection must come first, because the next lines read context to fetch the API key and
        // build the agent.
        ApplicationModule.getComponent().inject(this);

        final FlurryAgent.Builder builder = new FlurryAgent.Builder().withLogEnabled(true);
        final String flurryApiKey = context.getResources().getString(R.string.flurry_api_key);

        // TrackingManager.enableFlurry creates this class only when the key string is non-empty.
        builder.build(context, flurryApiKey);
    }

    @Override
    public void trackAppStarted() {
        // Either lookup may return null, for a signed-out user or an unknown position; that value
        // is then left out of the map rather than sent empty.
        final UserAccount currentUser = userDataProvider.getCurrentUser();
        final LatLng userPosition = locationDataProvider.getUserPosition();
        final Map<String, String> params = new HashMap<>();
        if (currentUser != null) {
            params.put(Param.USER_ID, String.valueOf(currentUser.getUserId()));
        }
        if (userPosition != null) {
            params.put(Param.LAT, String.valueOf(userPosition.latitude));
            params.put(Param.LONG, String.valueOf(userPosition.longitude));
        }

        // Sets the Flurry user id before logging; with no signed-in user, setSessionUser does
        // nothing and any earlier id stays in place.
        setSessionUser(currentUser);
        logEvent(Event.APP_STARTED, params);
    }

    @Override
    public void trackAppResumed() {
        // Same parameters and order of steps as trackAppStarted; only the event name differs.
        final UserAccount currentUser = userDataProvider.getCurrentUser();
        final LatLng userPosition = locationDataProvider.getUserPosition();
        final Map<String, String> params = new HashMap<>();
        if (currentUser != null) {
            params.put(Param.USER_ID, String.valueOf(currentUser.getUserId()));
        }
        if (userPosition != null) {
            params.put(Param.LAT, String.valueOf(userPosition.latitude));
            params.put(Param.LONG, String.valueOf(userPosition.longitude));
        }

        setSessionUser(currentUser);
        logEvent(Event.APP_RESUMED, params);
    }

    @Override
    public void trackDeepLinkOpened(String url) {
        final UserAccount currentUser = userDataProvider.getCurrentUser();
        final Map<String, String> params = new HashMap<>();

        // No user id parameter is put in the map here, only the session user; the url is stored as
        // given, even when null.
        setSessionUser(currentUser);
        params.put(Param.URL, url);
        logEvent(Event.DEEP_LINK_OPENED, params);
    }

    @Override
    public void trackLogin() {
        final UserAccount currentUser = userDataProvider.getCurrentUser();
        final Map<String, String> params = new HashMap<>();
        if (currentUser != null) {
            params.put(Param.USER_ID, String.valueOf(currentUser.getUserId()));
        }

        setSessionUser(currentUser);
        logEvent(Event.LOGIN, params);
    }

    @Override
    public void trackLogout() {
        final UserAccount currentUser = userDataProvider.getCurrentUser();
        final Map<String, String> params = new HashMap<>();
        if (currentUser != null) {
            params.put(Param.USER_ID, String.valueOf(currentUser.getUserId()));
        }

        // The session user is neither set nor cleared here, so the id last passed to
        // FlurryAgent.setUserId stays in place after logout as far as this class goes.
        logEvent(Event.LOGOUT, params);
    }

    @Override
    public void trackStartRegistration() {
        // No parameters of its own; logEvent still adds the device identifier, so the event always
        // carries that one entry.
        final Map<String, String> params = new HashMap<>();
        logEvent(Event.REGISTRATION_STARTED, params);
    }

    @Override
    public void trackEndRegistration() {
        final Map<String, String> params = new HashMap<>();
        logEvent(Event.REGISTRATION_ENDED, params);
    }

    @Override
    public void trackRideStarted() {
        final UserAccount currentUser = userDataProvider.getCurrentUser();
        // The reservation is read from the provider at call time, not passed in, so its id is sent
        // only if the reservation is still active when this runs.
        final Reservation reservation = reservationDataProvider.getActiveReservation();
        final Map<String, String> params = new HashMap<>();
        if (currentUser != null) {
            params.put(Param.USER_ID, String.valueOf(currentUser.getUserId()));
        }
        if (reservation != null) {
            params.put(Param.RESERVATION_ID, String.valueOf(reservation.getId()));
        }
        logEvent(Event.RIDE_STARTED, params);
    }

    @Override
    public void trackRideEnded(Reservation reservation) {
        if (reservation.getOpenCallSuccessfulTime() == null) {
            return; // Do not track failed rentals.
        }

        final UserAccount currentUser = userDataProvider.getCurrentUser();
        final Map<String, String> params = new HashMap<>();
        if (currentUser != null) {
            params.put(Param.USER_ID, String.valueOf(currentUser.getUserId()));
        }
        if (reservation != null) {
            params.put(Param.RESERVATION_ID, String.valueOf(reservation.getId()));
            // Usage time is sent in seconds as a decimal string; a 754-second ride becomes "754".
            params.put(Param.DURATION, String.valueOf(reservation.getUsageTimeSeconds()));
        }
        logEvent(Event.RIDE_ENDED, params);
    }

    @Override
    public void trackCustomReservationDuration(long durationSeconds) {
        final UserAccount currentUser = userDataProvider.getCurrentUser();
        final Map<String, String> params = new HashMap<>();
        if (currentUser != null) {
            params.put(Param.USER_ID, String.valueOf(currentUser.getUserId()));
        }

        // Seconds as a decimal string, so a 90-minute choice is sent as "5400".
        params.put(Param.DURATION, String.valueOf(durationSeconds));
        logEvent(Event.CUSTOM_RESERVATION_DURATION, params);
    }

    @Override
    public void trackNotificationReadMore(String notificationId) {
        final Map<String, String> params = new HashMap<>();
        // A null id is left out, and the event is still logged with only the device identifier.
        if (notificationId != null) {
            params.put(Param.NOTIFICATION_ID, notificationId);
        }

        logEvent(Event.NOTIFICATION_READ_MORE, params);
    }

    @Override
    public void trackNotificationDismissed(String notificationId) {
        final Map<String, String> params = new HashMap<>();
        if (notificationId != null) {
            params.put(Param.NOTIFICATION_ID, notificationId);
        }

        logEvent(Event.NOTIFICATION_DISMISSED, params);
    }

    @Override
    public void trackPermissionGPSGranted() {
        final Map<String, String> params = new HashMap<>();
        // Both GPS outcomes use one event name and differ only in this "Yes" or "No" value.
        params.put(Param.PERMISSION_GRANTED, "Yes");

        logEvent(Event.GPS_PERMISSION, params);
    }

    @Override
    public void trackPermissionGPSDenied() {
        final Map<String, String> params = new HashMap<>();
        params.put(Param.PERMISSION_GRANTED, "No");

        logEvent(Event.GPS_PERMISSION, params);
    }

    @Override
    public void trackUiContactSupport(String method) {
        final Map<String, String> params = new HashMap<>();
        // The method string is stored as given, including null.
        params.put(Param.METHOD, method);

        logEvent(Event.SUPPORT_CONTACTED, params);
    }

    @Override
    public void trackUiQuickOpenButton() {
        // The button and picture events send no parameters beyond the device identifier that
        // logEvent appends.
        final Map<String, String> params = new HashMap<>();

        logEvent(Event.QUICK_OPEN_BUTTON_TAPPED, params);
    }

    @Override
    public void trackUiRelocateButton() {
        final Map<String, String> params = new HashMap<>();

        logEvent(Event.LOCATE_BUTTON_TAPPED, params);
    }

    @Override
    public void trackUiAfterRentalPictureTaken() {
        final Map<String, String> params = new HashMap<>();

        logEvent(Event.AFTER_RENTAL_PICTURE_TAKEN, params);
    }

    @Override
    public void trackUiAfterRentalPictureSkipped() {
        final Map<String, String> params = new HashMap<>();

        logEvent(Event.AFTER_RENTAL_PICTURE_SKIPPED, params);
    }

    @Override
    public void trackUiRegistrationPaymentMethodSkipped() {
        final Map<String, String> params = new HashMap<>();

        logEvent(Event.REGISTRATION_PAYMENT_METHOD_SKIPPED, params);
    }

    @Override
    public void trackUiReservationButton() {
        final Map<String, String> params = new HashMap<>();

        logEvent(Event.RESERVATION_BUTTON_TAPPED, params);
    }

    @Override
    public void trackUiShareWithFriends() {
        final UserAccount currentUser = userDataProvider.getCurrentUser();
        final Map<String, String> params = new HashMap<>();
        if (currentUser != null) {
            params.put(Param.USER_ID, String.valueOf(currentUser.getUserId()));
        }

        logEvent(Event.APP_SHARED, params);
    }

    @Override
    public void trackUiMenuEntrySelected(String entry) {
        final Map<String, String> params = new HashMap<>();
        params.put(Param.SELECTED_ENTRY, entry);

        logEvent(Event.MENU_SELECTION, params);
    }

    @Override
    public void trackUiScreen(TraceableScreen.ScreenIdentifier screenIdentifier) {
        final String screenName = screenIdentifier.name;

        // Logs only when the screen differs from the last logged one: screens A, A, B give two
        // events (A, then B), while A, B, A give three.
        if (currentScreen == null || !currentScreen.equals(screenName)) {
            // Updated before logging, so the screen counts as seen even if logEvent throws.
            currentScreen = screenName;
            final Map<String, String> params = new HashMap<>();
            params.put(Param.SCREEN_NAME, screenName);

            logEvent(Event.SCREEN_VIEW, params);
        }
    }

    /**
     * Only a non-null account changes the Flurry user id. The id is passed through
     * HashUtil.encrypt first; if that throws NoSuchAlgorithmException, the error is logged and the
     * user id is left unchanged.
     */
    private void setSessionUser(final UserAccount account) {
        if (account != null) {
            final String userId = String.valueOf(account.getUserId());
            try {
                FlurryAgent.setUserId(HashUtil.encrypt(context, userId));
            } catch (NoSuchAlgorithmException e) {
                Timber.e(e);
            }
        }
    }

    /**
     * Mutates the caller's map by adding the device identifier under its type, "device UUID" or
     * "device PRUUID", then sends the event and map to Flurry. Each public method passes a newly
     * built map, so the added entry stays within that one call.
     */
    private void logEvent(final String event, final Map<String, String> parameter) {
        final TrackingManager.TrackingDeviceIdentifier deviceIdentifier = TrackingManager
                .getDeviceIdentifier(context);
        parameter.put(deviceIdentifier.type, deviceIdentifier.value);
        FlurryAgent.logEvent(event, parameter);
    }
}
