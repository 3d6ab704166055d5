/*
 * Turns an incoming Intent into in-app navigation. processDeepLink takes a link from an extra the
 * app attached, falling back to the Intent's data URI, and stores it. openDeepLink then closes any
 * open card and panel through posted events and picks a destination by matching substrings of the
 * link: a car card, video verification, profile, login or registration. attachDeepLink copies the
 * stored link onto an outgoing Intent under the same extra key, so the receiving screen reads it
 * on the app path. Car links start an asynchronous vehicle fetch, and its single subscription
 * field is disposed before a new fetch starts.
 */
package app.global;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import app.ActivityAccessor;
import app.R;
import app.cardview.CardFragment;
import app.controller.vehicle.VehicleController;
import app.features.VideoVerificationFeature;
import app.injection.ApplicationModule;
import app.panelview.PanelControllerLogin;
import app.panelview.PanelControllerRegistrationPersonalData;
import app.panelview.PanelControllerWeb;
import app.panelview.PanelFragment;
import app.tracking.TrackingManager;
import app.util.StringUtils;
import app.vehicle.VehicleBase;

import com.sysarel.businesscomponents.configuration.FleetRemoteConfig;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

import timber.log.Timber;

public class DeepLinkManager {

    // --
    // Members

    private static final String DEEP_LINK_EXTRA_KEY = "deeplink";

    /// Current deep link as string, may be null.
    private String deepLink;

    @Inject
    protected ActivityAccessor activityAccessor;

    @Inject
    protected Context context;

    @Inject
    protected TextProvider textProvider;

    @Inject
    protected VideoVerificationFeature videoVerificationFeature;

    @Inject
    protected TrackingManager trackingManager;

    @Inject
    protected FleetRemoteConfig config;

    @Inject
    protected VehicleController vehicleController;

    // Disposable for fetching a single car.
    private Disposable fetchCarSubscription = null;


    // --
    // Initializers

    public DeepLinkManager() {
        // Fills every @Inject field through the application component; all methods below read
        // those fields, so the instance is only usable once this returns.
        ApplicationModule.getComponent().inject(this);
    }

    // --
    // Interface

    /// Call this to process intent data and open deep links (if any)
    public void processDeepLink(Intent intent) {
        // An app-attached extra wins; the OS data URI is looked at only when that extra is null or
        // empty.
        String deepLinkAsString = getDeepLinkAttachedByApp(intent);
        boolean linkAttachedByOS = false;

        if (! isValidDeepLink(deepLinkAsString)) {
            deepLinkAsString = getDeepLinkAttachedByOS(intent);
            // Set even when the OS link also turns out empty; the second validity check below then
            // drops the whole call, so the flag is never read in that case.
            linkAttachedByOS = true;
        }

        if (isValidDeepLink(deepLinkAsString)) {
            if (linkAttachedByOS) {
                // Only links delivered by the OS are tracked, so a link forwarded between screens
                // through attachDeepLink is not counted again.
                trackingManager.trackDeepLinkOpened(deepLinkAsString);
            }
            // Stored before opening so attachDeepLink can forward it; nothing in this class clears
            // it, so once set, every later attachDeepLink call forwards it.
            deepLink = deepLinkAsString;
            openDeepLink(deepLink);
        }
    }

    private String getDeepLinkAttachedByApp(Intent intent) {
        // getStringExtra gives null when the extra is absent, which isValidDeepLink rejects.
        String deepLink = intent.getStringExtra(DEEP_LINK_EXTRA_KEY);
        return deepLink;
    }

    private String getDeepLinkAttachedByOS(Intent intent) {
        String deepLink = null;
        Uri url = intent.getData();
        if (url != null) {
            deepLink = url.toString();
        }
        return deepLink;
    }

    private boolean isValidDeepLink(String deepLinkAsString) {
        // Null and "" both count as no link.
        return !StringUtils.isNullOrEmpty(deepLinkAsString);
    }

    /// Call this to attach the current deep link to an intent
    public void attachDeepLink(Intent intent) {
        if (! StringUtils.isNullOrEmpty(deepLink)) {
            intent.putExtra(DEEP_LINK_EXTRA_KEY, deepLink);
        }
    }

    /**
     * Opens a deep link.
     * @param deepLinkAsString the deep link as string.
     */
    private void openDeepLink(String deepLinkAsString) {
        // Runs for every valid link, including one that matches no branch below, so an
        // unrecognised link still closes cards and panels.
        openMap();

        // Plain substring matching with the first match winning: the car host is tested before the
        // view host, and among view paths video verification beats profile, login and registration
        // when a link contains several of them.
        if (deepLinkAsString.contains(textProvider.getStr(R.string.url_home_page_host_car))) {
            openRequestedCarCard(deepLinkAsString);
        } else if (deepLinkAsString.contains(textProvider.getStr(R.string.url_home_page_host_view))) {
            if (deepLinkAsString.contains(textProvider.getStr(R.string.url_home_page_path_prefix_video_verification))) {
                openVideoVerification();
            } else if (deepLinkAsString.contains(textProvider.getStr(R.string.url_home_page_path_prefix_profile))) {
                openProfile();
            } else if (deepLinkAsString.contains(textProvider.getStr(R.string.url_home_page_path_prefix_login))) {
                openLogin();
            } else if (deepLinkAsString.contains(textProvider.getStr(R.string.url_home_page_path_prefix_registration))) {
                // Only registration needs the full link, to pull a promo code from it.
                openRegistration(deepLinkAsString);
            }
        }
    }

    // --
    // Actions

    //open map by triggering the action that close all panels and cards
    private void openMap(){
        //override keep status and action bar colors
        Activity activity = activityAccessor.getCurrentActivity();
        // Status-bar colour and the light-status-bar flag need API 23, and a current activity to
        // own the window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity != null) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(context, R.color.background_primary));
            // setSystemUiVisibility replaces all visibility flags with this single one.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // Close events for cards and then panels, leaving the map visible underneath.
        new CardFragment.EventClose().post();
        new PanelFragment.EventClose().post();
    }
    /**
     * Opens a requested car card.
     * @param deepLinkAsString the request as string.
     */
    private void openRequestedCarCard(String deepLinkAsString) {
        // Null when the link lacks the exact select/car prefix or the rest is not an integer, even
        // though the car-host substring matched.
        Integer carId = getDeepLinkedCarId(deepLinkAsString);

        // Written even when null, which clears any id left by an earlier link.
        activityAccessor.vehicleId = carId;

        if (carId != null) {
            // Drops any fetch still running, so only the latest car link can show a card.
            if (fetchCarSubscription != null) {
                fetchCarSubscription.dispose();
            }
            // The subscription is kept in the field so that the next link and both result handlers
            // can dispose it.
            fetchCarSubscription = vehicleController.getVehicleById(carId)
                    .subscribe(
                            vehicle -> handleVehicleFetch(vehicle),
                            exception -> {
                                Timber.e(exception);
                                handleVehicleFetchError();
                            }
                    );
        }
    }

    private void handleVehicleFetch(VehicleBase vehicle) {
        // An unavailable vehicle opens nothing; the map stays open from openMap.
        if (vehicle.isAvailable()) {
            new PanelFragment.EventClose().post();
            new CardFragment.EventShowVehicle(vehicle).post();
        }

        if (fetchCarSubscription != null) {
            fetchCarSubscription.dispose();
            // Nulled so the next openRequestedCarCard does not dispose a finished subscription
            // again.
            fetchCarSubscription = null;
        }
    }

    private void handleVehicleFetchError() {
        if (fetchCarSubscription != null) {
            fetchCarSubscription.dispose();
            fetchCarSubscription = null;
        }
    }

    private void openVideoVerification() {
        Activity activity = activityAccessor.getCurrentActivity();
        // Only guards on a current activity; the feature call does not receive it.
        if(activity == null){
            Timber.e("Unable to open video verification; activity is null!");
            return;
        }

        videoVerificationFeature.openVideoVerification();
    }

    /**
     * Opens the profile.
     */
    private void openProfile() {
        new PanelFragment.EventShow(new PanelControllerWeb(PanelControllerWeb.Destination.QUICK_ACCESS)).post();
    }

    /**
     * Opens the login.
     */
    private void openLogin() {
        new PanelFragment.EventShow(new PanelControllerLogin()).post();
    }

    /**
     * Opens the registration.
     * @param deepLinkAsString the deep link as string.
     */
    private void openRegistration(String deepLinkAsString) {
        String promoCode = getDeepLinkedPromoCode(deepLinkAsString);
        // The remote-config flag picks the native personal-data panel over the web registration
        // page, with or without a promo code.
        boolean shortRegistrationEnabled = config.isShortNativeRegistrationEnabled();

        // Non-null whenever the registration prefix matches, even if nothing follows it:
        // "<scheme>://view/registration/" gives the empty string, which takes this branch.
        if (promoCode != null) {
            if (shortRegistrationEnabled) {
                new PanelFragment.EventShow(new PanelControllerRegistrationPersonalData(promoCode)).post();
            } else {
                new PanelFragment.EventShow(new PanelControllerWeb(PanelControllerWeb.Destination.REGISTRATION_PROMOTION, promoCode)).post();
            }
        } else {
            if (shortRegistrationEnabled) {
                new PanelFragment.EventShow(new PanelControllerRegistrationPersonalData()).post();
            } else {
                new PanelFragment.EventShow(new PanelControllerWeb(PanelControllerWeb.Destination.REGISTRATION)).post();
            }
        }
    }

    /**
     * Returns the car id from a deep linked url string.
     * @param urlStr the deep link as string.
     * @return returns car id if available, otherwise null.
     */
    private Integer getDeepLinkedCarId(String urlStr) {
        // Exact prefix, e.g. "<scheme>://select/car/42" yields 42, while
        // "<scheme>://select/car/42?x=1" throws NumberFormatException, is logged and yields null.
        String requestPrefix = textProvider.get(R.string.url_home_page_scheme) + "://select/car/";

        if (!urlStr.startsWith(requestPrefix)) {
            return null;
        }

        try {
            return Integer.valueOf(urlStr.substring(requestPrefix.length()));
        } catch (NumberFormatException e) {
            Timber.e(e);
            return null;
        }
    }

    private String getDeepLinkedPromoCode(String urlStr) {
        String requestPrefix = textProvider.get(R.string.url_home_page_scheme) + "://view/registration/";

        if (!urlStr.startsWith(requestPrefix)) {
            return null;
        }

        try {
            // Everything after the prefix is returned as is, so
            // "<scheme>://view/registration/SPRING" yields "SPRING" and any query string stays
            // attached.
            return urlStr.substring(requestPrefix.length());
        } catch (NumberFormatException e) {
            Timber.e(e);
            return null;
        }
    }
}
