/*
 * Fans every tracking call out to the Adjust and Flurry trackers, each created only when its key
 * resource is non-empty and analytics are opted in. The constructor injects dependencies, then
 * calls enableFlurry and enableAdjust with the stored opt-in flag. invokeTracking checks the
 * resulting flags on every call, so changing a flag later switches that tracker on or off at once.
 * App resume also sends its own "appOpen" event, with position and user id, through a
 * TrackingRequest. A process-wide device identifier is built here, and FlurryTracker reads it
 * through getDeviceIdentifier.
 */
package app.tracking;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import app.R;
import app.communication.requests.TrackingRequest;
import app.global.LocationDataProvider;
import app.injection.ApplicationModule;
import app.model.Reservation;
import app.model.UserAccount;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.google.android.gms.maps.model.LatLng;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.inject.Inject;

import timber.log.Timber;

public class TrackingManager implements TrackerInterface {
    /**
     * Used both as the name of the private preferences file and as the key inside it that holds
     * the fallback UUID.
     */
    private static final String SHARED_PREFS_DEVICE_PRUUID = "app.tracking.device_PRUUID";
    private static final String PARAM_DEVICE_UUID = "device UUID";
    private static final String PARAM_DEVICE_PRUUID = "device PRUUID";
    private static final String KEY_USER = "userId";

    /**
     * Static, so the identifier is built once per process and shared by every instance and by
     * FlurryTracker; access goes through the synchronized getDeviceIdentifier.
     */
    private static TrackingDeviceIdentifier deviceIdentifier;
    /**
     * Static, so Adjust is started and its lifecycle callbacks are registered once per process,
     * however many managers are built or however often enableAdjust runs.
     */
    private static boolean isAdjustInitialized;
    @Inject protected Context context;
    @Inject protected Application application; // Required by Adjust.
    @Inject protected LocationDataProvider locationProvider; // Used for custom tracking.
    @Inject protected SharedPreferences sharedPreferences; // Used for analytic optIn/out.
    private AdjustTracker adjustTracker;
    private FlurryTracker flurryTracker;
    private boolean isAdjustTrackingAvailable;
    private boolean isFlurryTrackingAvailable;
    /**
     * Holds the only TrackingMethod constant and is never changed in this class, so trackEvent
     * always sends its request.
     */
    private EnumSet<TrackingMethod> trackingMethods = EnumSet.of(TrackingMethod.FLEETBIRD);

    public TrackingManager() {
        ApplicationModule.getComponent().inject(this);

        // Both trackers read the same opt-in preference, which defaults to true when it has never
        // been stored.
        enableFlurry(sharedPreferences.getBoolean("analytics_opt_in", true));
        enableAdjust(sharedPreferences.getBoolean("analytics_opt_in", true));
    }

    public void enableFlurry(boolean v) {
        // All three must hold: a non-empty key, the stored opt-in and the argument. Passing true
        // while the preference is false still leaves Flurry disabled.
        isFlurryTrackingAvailable = !context.getResources()
                .getString(R.string.flurry_api_key).isEmpty()
                && sharedPreferences.getBoolean("analytics_opt_in", true)
                && v;

        // Disabling keeps any instance built earlier, and only the flag stops calls to it. Each
        // enable with the flag true builds a new FlurryTracker, which starts the agent again and
        // resets its last-screen memory.
        if (isFlurryTrackingAvailable) {
            flurryTracker = new FlurryTracker();
        }
    }

    public void enableAdjust(boolean v) {
        final String adjustAppToken = context.getResources().getString(R.string.adjust_app_id);
        // Same three-part test as enableFlurry, using the Adjust token.
        isAdjustTrackingAvailable = !context.getResources()
                .getString(R.string.adjust_app_id).isEmpty()
                && sharedPreferences.getBoolean("analytics_opt_in", true)
                && v;

        if (isAdjustTrackingAvailable) {
            if (!isAdjustInitialized) {
                final AdjustConfig adjustConfig = new AdjustConfig(application, adjustAppToken,
                        AdjustConfig.ENVIRONMENT_PRODUCTION);
                Adjust.onCreate(adjustConfig);

                application.registerActivityLifecycleCallbacks(
                        new AdjustTracker.AdjustLifecycleCallbacks());

                isAdjustInitialized = true;
            }

            // A new AdjustTracker is built on every successful enable, even when Adjust itself was
            // already started.
            adjustTracker = new AdjustTracker();
        }
    }

    /**
     * Builds the identifier lazily on the first call and returns the cached object afterwards; the
     * context is used only on that first call.
     */
    static synchronized TrackingDeviceIdentifier getDeviceIdentifier(final Context context) {
        if (deviceIdentifier == null) {
            // Uses Android ID as stable identifier.
            deviceIdentifier = new TrackingDeviceIdentifier(PARAM_DEVICE_UUID, Settings.Secure
                    .getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));

            if (deviceIdentifier.value == null) {
                // Uses Sharedpreferences UUID as stable identifier for devices which
                // have no Android ID.
                final SharedPreferences sharedPreferences = context.getSharedPreferences
                        (SHARED_PREFS_DEVICE_PRUUID, Context.MODE_PRIVATE);
                // The type becomes the parameter key in FlurryTracker.logEvent, so the key shows
                // which source the value came from.
                deviceIdentifier.type = PARAM_DEVICE_PRUUID;
                deviceIdentifier.value = sharedPreferences.getString(SHARED_PREFS_DEVICE_PRUUID,
                        null);

                if (deviceIdentifier.value == null) {
                    // The first run without an Android ID creates a random UUID and saves it
                    // asynchronously with apply. The static cache serves it for the rest of the
                    // process, and later processes read it back from the file.
                    deviceIdentifier.value = UUID.randomUUID().toString();
                    final SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString(SHARED_PREFS_DEVICE_PRUUID, deviceIdentifier.value);
                    editor.apply();
                }
            }
        }

        return deviceIdentifier;
    }

    @Override
    public void trackAppResumed() {
        // An anonymous HashMap subclass whose initializer reads the position when the map is
        // built; lat and lon are added, as strings, only when the position is known.
        trackEvent("appOpen", new HashMap<String, Object>() {
            {
                final LatLng userPosition = locationProvider.getUserPosition();
                if (userPosition != null) {
                    put("lat", String.valueOf(userPosition.latitude));
                    put("lon", String.valueOf(userPosition.longitude));
                }
            }
        });

        // The extra event is sent before the fan-out and does not depend on the Adjust or Flurry
        // flags.
        invokeTracking(TrackerInterface::trackAppResumed);
    }

    @Override
    public void trackAppStarted() {
        invokeTracking(TrackerInterface::trackAppStarted);
    }

    @Override
    public void trackDeepLinkOpened(String url) {
        invokeTracking(tracker -> tracker.trackDeepLinkOpened(url));
    }

    @Override
    public void trackLogin() {
        invokeTracking(TrackerInterface::trackLogin);
    }

    @Override
    public void trackLogout() {
        invokeTracking(TrackerInterface::trackLogout);
    }

    @Override
    public void trackStartRegistration() {
        invokeTracking(TrackerInterface::trackStartRegistration);
    }

    @Override
    public void trackEndRegistration() {
        invokeTracking(TrackerInterface::trackEndRegistration);
    }

    @Override
    public void trackRideStarted() {
        invokeTracking(TrackerInterface::trackRideStarted);
    }

    @Override
    public void trackRideEnded(Reservation reservation) {
        invokeTracking(tracker -> tracker.trackRideEnded(reservation));
    }

    @Override
    public void trackCustomReservationDuration(long durationSeconds) {
        invokeTracking(tracker -> tracker.trackCustomReservationDuration(durationSeconds));
    }

    @Override
    public void trackNotificationReadMore(String notificationId) {
        invokeTracking(tracker -> tracker.trackNotificationReadMore(notificationId));
    }

    @Override
    public void trackNotificationDismissed(String notificationId) {
        invokeTracking(tracker -> tracker.trackNotificationDismissed(notificationId));
    }

    @Override
    public void trackPermissionGPSGranted() {
        invokeTracking(TrackerInterface::trackPermissionGPSGranted);
    }

    @Override
    public void trackPermissionGPSDenied() {
        invokeTracking(TrackerInterface::trackPermissionGPSDenied);
    }

    @Override
    public void trackUiContactSupport(String method) {
        invokeTracking(tracker -> tracker.trackUiContactSupport(method));
    }

    @Override
    public void trackUiQuickOpenButton() {
        invokeTracking(TrackerInterface::trackUiQuickOpenButton);
    }

    @Override
    public void trackUiRelocateButton() {
        invokeTracking(TrackerInterface::trackUiRelocateButton);
    }

    @Override
    public void trackUiAfterRentalPictureTaken() {
        invokeTracking(TrackerInterface::trackUiAfterRentalPictureTaken);
    }

    @Override
    public void trackUiAfterRentalPictureSkipped() {
        invokeTracking(TrackerInterface::trackUiAfterRentalPictureSkipped);
    }

    @Override
    public void trackUiRegistrationPaymentMethodSkipped() {
        invokeTracking(TrackerInterface::trackUiRegistrationPaymentMethodSkipped);
    }

    @Override
    public void trackUiReservationButton() {
        invokeTracking(TrackerInterface::trackUiReservationButton);
    }

    @Override
    public void trackUiShareWithFriends() {
        invokeTracking(TrackerInterface::trackUiShareWithFriends);
    }

    @Override
    public void trackUiMenuEntrySelected(String entry) {
        invokeTracking(tracker -> tracker.trackUiMenuEntrySelected(entry));
    }

    @Override
    public void trackUiScreen(TraceableScreen.ScreenIdentifier screenIdentifier) {
        invokeTracking(tracker -> tracker.trackUiScreen(screenIdentifier));
    }

    /**
     * Adjust is called before Flurry, so an exception from the Adjust tracker skips Flurry for
     * that call. A false flag skips its tracker even when an instance exists.
     */
    private void invokeTracking(final TrackerHandle handler) {
        if (isAdjustTrackingAvailable) {
            handler.onInvokeTracking(adjustTracker);
        }

        if (isFlurryTrackingAvailable) {
            handler.onInvokeTracking(flurryTracker);
        }
    }

    private void trackEvent(final String eventName, Map<String, Object> parameterMap) {
        // Adds userId to the caller's map before it is logged at debug level and sent.
        appendUserId(parameterMap);

        Timber.d("Tracked event: %s", parameterMap.toString());

        // Explicitly call selected tracking methods only.
        if (trackingMethods.contains(TrackingMethod.FLEETBIRD)) {
            new TrackingRequest().sendTrackingData(eventName, parameterMap);
        }
    }

    private void appendUserId(Map<String, Object> parameterMap) {
        // The user comes from UserAccount.get(context), not from the data providers FlurryTracker
        // uses; with no account, the event goes out without userId.
        final UserAccount account = UserAccount.get(context);
        if (account != null) {
            parameterMap.put(KEY_USER, String.valueOf(account.getUserId()));
        }
    }

    public enum TrackingMethod {
        FLEETBIRD
    }

    /**
     * Lets each public method pass a method reference or lambda, which invokeTracking applies to
     * each enabled tracker.
     */
    private interface TrackerHandle {
        void onInvokeTracking(TrackerInterface destinationTracker);
    }

    /**
     * Mutable, so getDeviceIdentifier can switch type and value to the fallback after
     * construction.
     */
    static class TrackingDeviceIdentifier {
        String type;
        String value;

        TrackingDeviceIdentifier(final String type, final String value) {
            this.type = type;
            this.value = value;
        }
    }
}
