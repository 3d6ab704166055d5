/*
 * Reports app events to Adjust. Each TrackerInterface method builds a map of callback parameters
 * and passes it, with an event name, to track. track resolves that name to a token and sends the
 * event, or drops it when no token exists. The user(), userAndPosition() and params helpers build
 * mutable maps that callers may extend. Login and logout also set and clear a session-wide
 * user_id. AdjustLifecycleCallbacks forwards activity resume and pause so Adjust can count
 * sessions.
 */
package app.tracking;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import app.global.LocationDataProvider;
import app.global.ReservationDataProvider;
import app.global.UserDataProvider;
import app.injection.ApplicationModule;
import app.model.Reservation;
import app.model.UserAccount;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.google.android.gms.maps.model.LatLng;
import com.sysarel.customcomponents.extension.ContextKt;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Sends events to Adjust. Adjust knows an event by its token, which is configured per event as
 * the string resource "adjust_event_token_" + event name (e.g. adjust_event_token_login); events
 * without a token are not sent.
 */
public class AdjustTracker implements TrackerInterface {

    private static final String TOKEN_PREFIX = "adjust_event_token_";

    private static final String PARAM_USER_ID = "user_id";
    private static final String PARAM_RESERVATION_ID = "reservation_id";
    private static final String PARAM_LAT = "lat";
    private static final String PARAM_LON = "lon";

    @Inject protected UserDataProvider userDataProvider;
    @Inject protected Context context;
    @Inject protected LocationDataProvider locationDataProvider;
    @Inject protected ReservationDataProvider reservationDataProvider;

    /**
     * The injected fields stay null until the component's inject call returns, so no track method
     * may run on an instance before that.
     */
    public AdjustTracker() {
        ApplicationModule.getComponent().inject(this);
    }

    @Override
    public void trackAppStarted() {
        track("app_started", userAndPosition());
    }

    @Override
    public void trackAppResumed() {
        track("app_resumed", userAndPosition());
    }

    @Override
    public void trackDeepLinkOpened(String url) {
        // Lets Adjust attribute the install or session to the link.
        Adjust.appWillOpenUrl(Uri.parse(url), context);
        track("deep_link_opened", params("url", url));
    }

    @Override
    public void trackLogin() {
        UserAccount user = userDataProvider.getCurrentUser();
        if (user != null) {
            // The session parameter is added before track runs, so the login event itself already
            // carries user_id, on top of the explicit one from user().
            Adjust.addSessionCallbackParameter(PARAM_USER_ID, String.valueOf(user.getUserId()));
        }
        track("login", user());
    }

    @Override
    public void trackLogout() {
        track("logout", user());
        // Removed only after the logout event is sent, so that event still carries the session
        // user_id.
        Adjust.removeSessionCallbackParameter(PARAM_USER_ID);
    }

    @Override
    public void trackStartRegistration() {
        track("registration_started", new HashMap<>());
    }

    @Override
    public void trackEndRegistration() {
        track("registration_ended", new HashMap<>());
    }

    @Override
    public void trackRideStarted() {
        Map<String, String> params = user();
        Reservation reservation = reservationDataProvider.getActiveReservation();
        if (reservation != null) {
            // With no active reservation the event goes out with just user_id, or with no
            // parameters when nobody is logged in.
            params.put(PARAM_RESERVATION_ID, String.valueOf(reservation.getId()));
        }
        track("ride_started", params);
    }

    @Override
    public void trackRideEnded(Reservation reservation) {
        // A rental whose vehicle never opened is no ride.
        if (reservation == null || reservation.getOpenCallSuccessfulTime() == null) {
            return;
        }
        Map<String, String> params = user();
        params.put(PARAM_RESERVATION_ID, String.valueOf(reservation.getId()));
        // Duration comes from the reservation's usage time, in seconds.
        params.put("duration", String.valueOf(reservation.getUsageTimeSeconds()));
        track("ride_ended", params);
    }

    @Override
    public void trackCustomReservationDuration(long durationSeconds) {
        Map<String, String> params = user();
        params.put("duration", String.valueOf(durationSeconds));
        track("custom_reservation_duration", params);
    }

    @Override
    public void trackNotificationReadMore(String notificationId) {
        track("notification_read_more", params("notification_id", notificationId));
    }

    @Override
    public void trackNotificationDismissed(String notificationId) {
        track("notification_dismissed", params("notification_id", notificationId));
    }

    @Override
    public void trackPermissionGPSGranted() {
        // Granted and denied share one event name and so one token; only the "granted" value,
        // "yes" or "no", tells them apart.
        track("gps_permission", params("granted", "yes"));
    }

    @Override
    public void trackPermissionGPSDenied() {
        track("gps_permission", params("granted", "no"));
    }

    @Override
    public void trackUiContactSupport(String method) {
        track("support_contacted", params("method", method));
    }

    @Override
    public void trackUiQuickOpenButton() {
        track("quick_open_button_tapped", new HashMap<>());
    }

    @Override
    public void trackUiRelocateButton() {
        track("locate_button_tapped", new HashMap<>());
    }

    @Override
    public void trackUiAfterRentalPictureTaken() {
        track("after_rental_picture_taken", new HashMap<>());
    }

    @Override
    public void trackUiAfterRentalPictureSkipped() {
        track("after_rental_picture_skipped", new HashMap<>());
    }

    @Override
    public void trackUiRegistrationPaymentMethodSkipped() {
        track("registration_payment_method_skipped", new HashMap<>());
    }

    @Override
    public void trackUiReservationButton() {
        track("reservation_button_tapped", new HashMap<>());
    }

    @Override
    public void trackUiShareWithFriends() {
        track("app_shared", user());
    }

    @Override
    public void trackUiMenuEntrySelected(String entry) {
        track("menu_selection", params("selected_entry", entry));
    }

    @Override
    public void trackUiScreen(TraceableScreen.ScreenIdentifier screenIdentifier) {
        // Sends the display text such as "Nearby List" from the enum's name field, not the
        // constant name NEARBY_LIST.
        track("screen_view", params("screen_name", screenIdentifier.name));
    }

    private void track(String event, Map<String, String> params) {
        // The resource name is the prefix plus the event, e.g. "app_started" looks up
        // adjust_event_token_app_started.
        String token = ContextKt.getStringIdentifier(context, TOKEN_PREFIX + event, "");
        if (token.isEmpty()) {
            Timber.d("No Adjust token for %s", event);
            return;
        }
        AdjustEvent adjustEvent = new AdjustEvent(token);
        // Every map entry becomes a callback parameter; an empty map sends the bare event.
        for (Map.Entry<String, String> param : params.entrySet()) {
            adjustEvent.addCallbackParameter(param.getKey(), param.getValue());
        }
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * A null value yields an empty map instead of an entry with null. The map is a fresh HashMap,
     * so callers may add more keys.
     */
    private static Map<String, String> params(String key, String value) {
        Map<String, String> params = new HashMap<>();
        if (value != null) {
            params.put(key, value);
        }
        return params;
    }

    private Map<String, String> user() {
        UserAccount user = userDataProvider.getCurrentUser();
        // Without a logged-in user the map is empty, so events from logged-out users carry no
        // user_id.
        return params(PARAM_USER_ID, user != null ? String.valueOf(user.getUserId()) : null);
    }

    private Map<String, String> userAndPosition() {
        Map<String, String> params = user();
        LatLng position = locationDataProvider.getUserPosition();
        // Latitude and longitude are added together or not at all, as their default String.valueOf
        // text, e.g. "52.52".
        if (position != null) {
            params.put(PARAM_LAT, String.valueOf(position.latitude));
            params.put(PARAM_LON, String.valueOf(position.longitude));
        }
        return params;
    }

    /**
     * Tells Adjust when the app comes to the front and leaves it, which Adjust counts as sessions.
     */
    public static class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            // Only resume and pause reach Adjust; the other callbacks just log at verbose level.
            // These callbacks take effect only once registered with the Application.
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            Timber.v("Adjust ignores creation of %s", activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            Timber.v("Adjust ignores start of %s", activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            Timber.v("Adjust ignores stop of %s", activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            Timber.v("Adjust ignores state saving of %s", activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            Timber.v("Adjust ignores destruction of %s", activity);
        }
    }
}
