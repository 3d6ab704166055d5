/*
 * Keeps the app's location state: the territory list fetched from the API, the list of locations
 * that arrives as a LocationResponse on the event bus, and the user's latest device fix from the
 * fused location provider. Activities drive position updates through the enable, pause, resume and
 * disable methods, which move a three-state flag and connect or disconnect a GoogleApiClient whose
 * onConnected callback completes enabling. Each accepted fix is cached, handed to weakly held
 * receivers and posted as EventUserPositionUpdate, and the distance, reach and formatting helpers
 * read that cache. Territory and location list changes are announced with their own bus events.
 */
package app.global;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.AppEvent;
import app.R;
import app.api.ApiAdapter;
import app.communication.requests.LocationRequest;
import app.communication.responses.LocationResponse;
import app.injection.ApplicationModule;
import app.model.TerritoryViewModel;
import app.model.UserAccount;
import app.util.Util;
import app.vehicle.VehicleBase;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.sysarel.businesscomponents.util.FleetFormat;
import com.sysarel.fleetapi.model.Territory;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

/**
 * Provides all kinds of location specific data.
 * - fetches TerritoryList from ApiAdapter;
 * - requests location updates from Google API
 */

public class LocationDataProvider implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    // --
    // Nested Types

    private enum PositionUpdateState {
        /**
         * Location updates requested, or the client was just built and is still connecting.
         */
        ENABLED,
        /**
         * Initial state; client disconnected and updates removed.
         */
        DISABLED,
        /**
         * Client still connected but updates removed; entered only from ENABLED.
         */
        PAUSED;
    }

    /**
     * Receivers are held through weak references, so a caller must keep its own strong reference
     * to keep receiving fixes.
     */
    public interface LocationUpdateReceiver {
        void onLocationUpdate(Location location);
    }


    // --
    // Constants

    private static final long UPDATE_INTERVAL_MILLISECONDS = 3000;
    /**
     * Asks for a fix about every 3000 ms and accepts them no faster than every 2000 ms.
     */
    private static final long FASTEST_UPDATE_INTERVAL_MILLISECONDS = 2000;

    /**
     * A new fix closer than this to the cached one is dropped, which keeps receivers from seeing
     * small jitter.
     */
    private static final int USER_POSITION_UPDATE_THRESHOLD_METERS = 5;


    // --
    // Members

    @Inject
    protected ApiAdapter api;

    @Inject
    protected EventBus bus;

    @Inject
    protected Context context;
    @Inject
    protected FleetFormat fleetFormat;

    /**
     * Created on the constructing thread's looper; onLocationResponse uses it to schedule the
     * delayed retry of the location request.
     */
    private Handler _vehicleTypeRequestRetry = new Handler();
    /**
     * Emptied and refilled on each successful territory fetch.
     */
    private IndexedModelContainer<TerritoryViewModel> _territoryContainer = new IndexedModelContainer<>();

    private IndexedModelContainer<app.model.Location> locationsContainer = new IndexedModelContainer<>();

    private GoogleApiClient googleApiClient;

    private PositionUpdateState positionUpdateState = PositionUpdateState.DISABLED;

    /**
     * Cleared references are skipped during notification.
     */
    private List<WeakReference<LocationUpdateReceiver>> locationUpdateReceivers = new ArrayList<>();

    private Location cachedUserLocation;

    /**
     * Weak so this long-lived object does not keep an activity alive; onConnected reads it to
     * reach the fused provider.
     */
    private WeakReference<Activity> locationActivity = new WeakReference<>(null);

    private Disposable territoryRequest;


    // --
    // - Initializers

    public LocationDataProvider() {
        ApplicationModule.getComponent().inject(this);
        // Registering before the request below lets onLocationResponse receive the reply.
        bus.register(this);

        LocationRequest locationRequest = new LocationRequest();
        // Fired once at construction; onLocationResponse sends this same request again after any
        // failure.
        locationRequest.requestAll();
    }

    /**
     * Fetches the territories from the API and posts them as an update event.
     */
    public void updateTerritories() {
        // The container is only cleared on success; an error is logged and the previous
        // territories stay.
        territoryRequest = api.getTerritories().subscribe(territories -> {
            _territoryContainer.clearEntries();
            for (Territory territory : territories) {
                _territoryContainer.saveEntry(new TerritoryViewModel(territory));
            }

            // The event carries a list built now from the container, not a live view of it.
            bus.post(new EventTerritoryUpdate(getTerritoryList()));
            // The subscription disposes itself from its own success callback once the list has
            // been posted.
            territoryRequest.dispose();
        }, Timber::e);
    }

    /**
     * @return Made out of _territoryContainer
     */
    public List<Territory> getTerritoryList() {
        // A new list each call, so callers may change it without touching the container; the
        // Territory objects themselves are shared.
        List<Territory> territoryList = new ArrayList<>();
        for (TerritoryViewModel territory : _territoryContainer.modelList()) {
            territoryList.add(territory.getTerritory());
        }
        return territoryList;
    }

    /**
     * @return locationsContainer.modelList()
     */
    public List<app.model.Location> getLocationsList() {
        return locationsContainer.modelList();
    }

    /**
     * @return Returns true, if it has saved user location
     */
    public boolean isUserPositionAvailable(){
        if (cachedUserLocation != null) {
            return true;
        }
        return false;
    }

    /**
     * @return Getting the default location from strings.
     */
    public LatLng getDefaultPosition() {
        // Both coordinates are parsed from string resources, so a non-numeric value throws
        // NumberFormatException here.
        return new LatLng(
                Double.parseDouble(this.context.getResources().getString(R.string.config_map_territory_default_location_lat)),
                Double.parseDouble(this.context.getResources().getString(R.string.config_map_territory_default_location_lon))
        );
    }

    /**
     * @return Returns user position as LatLng
     */
    public LatLng getUserPosition() {
        // Null until a fix arrives, and again after location becomes unavailable.
        return cachedUserLocation == null ? null : new LatLng(cachedUserLocation.getLatitude(), cachedUserLocation.getLongitude());
    }

    /**
     * @return Return most recent location. Can return null.
     */
    public synchronized Location getMostRecentLocation() {
        return cachedUserLocation;
    }

    /**
     * @param receiver The receiver that will receive notifications about changes.
     */
    public synchronized void subscribeToUpdates(LocationUpdateReceiver receiver) {
        // The new receiver gets the current cache immediately, which can be null.
        locationUpdateReceivers.add(new WeakReference<>(receiver));
        receiver.onLocationUpdate(getMostRecentLocation());
    }

    /**
     * @param locationUpdate Posts user position update. Used to notify all location update subscribers.
     */
    private void notifyUserLocationUpdate(Location locationUpdate) {
        // Receivers run first, then the bus event, whose position is null when the fix is null.
        for (WeakReference<LocationUpdateReceiver> receiverRef : locationUpdateReceivers) {
            LocationUpdateReceiver receiver = receiverRef.get();
            if (receiver != null) {
                receiver.onLocationUpdate(locationUpdate);
            }
        }
        new EventUserPositionUpdate(getUserPosition()).post();
    }

    /**
     * @param userAccount user account
     * @return Selects the right location from locationsList, using userAccount.locationId. Can return null.
     */
    public app.model.Location getUserLocation(UserAccount userAccount) {
        if (userAccount == null) {
            return null;
        }

        // Linear search through the loaded locations; null when none matches or the list has not
        // arrived yet.
        return getLocationOfId(userAccount.getLocationId());
    }

    /**
     * getLastLocation can succeed with a null location; that null then overwrites the cache and is
     * pushed to receivers.
     */
    private void forceUpdateLocation(Activity activity) {
        LocationServices
                .getFusedLocationProviderClient(activity).getLastLocation()
                .addOnSuccessListener(location -> {
                    cachedUserLocation = location;
                    notifyUserLocationUpdate(location);
                });
    }

    // --
    // GoogleApiClient.ConnectionCallbacks

    @Override
    public void onConnected(Bundle bundle) {
        // Set by the enable, pause or disable call that last ran before this callback.
        Activity activity = locationActivity.get();

        if (activity == null) {
            Timber.e("Google Api Client connected but unable to update locations; activity is null!");
            return;
        }

        try {
            if (cachedUserLocation == null) {
                // A one-shot last-known fix so receivers get a position before the first regular
                // update.
                forceUpdateLocation(activity);
            }

            // After the first enable the state is already ENABLED and this returns at once; after
            // a reconnect from the idle branch it finishes enabling now that the client is
            // connected.
            setPositionUpdateEnabled(activity);
        } catch (SecurityException e) {
            // Both steps throw SecurityException when location permission is missing.
            Timber.e("Google Api Client connected but unable to update locations; permissions are missing!");
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        if (googleApiClient != null) {
            // Reconnects right away; onConnected then runs again.
            googleApiClient.connect();
        }
    }

    // --
    // GoogleApiClient.OnConnectionFailedListener

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Timber.e("Connection failed: ConnectionResult.getErrorCode() = " + connectionResult.getErrorCode());
    }

    public void setPositionUpdateEnabled(Activity callingActivity) {
        // Repeated enable calls are ignored, so updates are never requested twice.
        if (positionUpdateState == PositionUpdateState.ENABLED) {
            return;
        }

        // The first call builds and connects the client and marks ENABLED. It then falls through
        // to request updates.
        if (googleApiClient == null) {
            // First call: builds the client, marks ENABLED before connecting, then falls through
            // to request updates without waiting for the connection.
            googleApiClient = new GoogleApiClient.Builder(callingActivity)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
            positionUpdateState = PositionUpdateState.ENABLED;
            googleApiClient.connect();
        } else if (googleApiClient.isConnected() || googleApiClient.isConnecting()) {
            positionUpdateState = PositionUpdateState.ENABLED;
            forceUpdateLocation(callingActivity);
        } else {
            // Client built but idle, e.g. after disable: only reconnect and leave the state alone;
            // onConnected calls this method again to finish.
            googleApiClient.connect();
            return;
        }

        this.locationActivity = new WeakReference<>(callingActivity);

        com.google.android.gms.location.LocationRequest locationRequest = new com.google.android.gms.location.LocationRequest();
        // With the constants above: a fix about every 3000 ms, none faster than every 2000 ms, at
        // high accuracy.
        locationRequest.setInterval(UPDATE_INTERVAL_MILLISECONDS);
        locationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_MILLISECONDS);
        locationRequest.setPriority(com.google.android.gms.location.LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationServices.getFusedLocationProviderClient(callingActivity)
                .requestLocationUpdates(
                        locationRequest,
                        locationCallback,
                        Looper.getMainLooper());
    }

    public void setPositionUpdateDisabled(Activity activity) {
        if (positionUpdateState == PositionUpdateState.DISABLED) {
            return;
        }

        // When the client is not connected nothing changes, not even the state.
        if (googleApiClient != null && googleApiClient.isConnected()) {
            // From ENABLED or PAUSED, the client is disconnected and the updates are removed.
            positionUpdateState = PositionUpdateState.DISABLED;
            googleApiClient.disconnect();

            this.locationActivity = new WeakReference<>(activity);

            // Updates are removed through the given activity's client, since the same callback
            // object was registered.
            LocationServices.getFusedLocationProviderClient(activity).removeLocationUpdates(locationCallback);
        }
    }

    public void setPositionUpdatePaused(Activity activity) {
        if (positionUpdateState == PositionUpdateState.PAUSED) {
            return;
        }

        // Pausing from DISABLED is ignored, so pause works only from ENABLED.
        if (positionUpdateState == PositionUpdateState.DISABLED) {
            return;
        }

        // When the client is not connected the state stays as it was.
        if (googleApiClient != null && googleApiClient.isConnected()) {
            positionUpdateState = PositionUpdateState.PAUSED;
            // The client stays connected and only the updates are removed.
            this.locationActivity = new WeakReference<>(activity);

            LocationServices.getFusedLocationProviderClient(activity).removeLocationUpdates(locationCallback);
        }
    }

    public void setPositionUpdateResumed(Activity activity) {
        if (positionUpdateState == PositionUpdateState.ENABLED) {
            return;
        }

        // From PAUSED with a connected client this takes the connected branch of
        // setPositionUpdateEnabled; from DISABLED it reconnects first.
        setPositionUpdateEnabled(activity);
    }

    /**
     * @param latLng Calculation distance in meters
     * @return Return user distance from given location in meters. Null, when not calculable.
     */
    public Double getDistanceMetersFromUser(LatLng latLng) {
        Double distance = null;
        try {
            // Any IllegalArgumentException from the distance helper, such as when there is no user
            // fix yet, is logged and leaves the result null.
            distance = (double) Util.latLngDistance(getUserPosition(), latLng);
        } catch (IllegalArgumentException e) {
            Timber.d("Unable to calculate distance from user; one or more locations are null!");
        }

        return distance;
    }

    /**
     * @param vehicle the vehicle we want to check if reachable
     * @param reachMeters reach in meters
     * @return Gets the distance from vehicle and returns, if it is not greater than reach
     */
    public boolean isWithinReach(VehicleBase vehicle, float reachMeters) {
        if (vehicle == null) {
            Timber.e("vehicle reach can not determined; vehicle is null!");
            return false;
        }

        LatLng carPosition = vehicle.getPosition();
        // The distance is worked out from the cached user fix.
        Double userDistanceMeters = getDistanceMetersFromUser(carPosition);

        if (userDistanceMeters == null) {
            Timber.e("Car reach can not determined; no user position!");
            return false;
        }

        // Inclusive: a user 150 m away from a vehicle with reachMeters 150 is within reach.
        return userDistanceMeters <= reachMeters;
    }

    public static HashMap<String, String> getLocaleHeader() {
        // Builds one header from the default locale, e.g. language "de" and country "DE" give
        // "de-DE"; an empty country gives "de-".
        return new HashMap<String, String>() {{
            put("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry());
        }};
    }

    /**
     * @param distanceMeters in meters, may be null
     * @return Formats distance. If distance is below 1000 then in meters, otherwise in kilometers
     */
    public String formatDistance(Double distanceMeters) {
        if (distanceMeters == null) {
            // Placeholder shown when no distance can be worked out.
            return "- m";
        }

        // Switches on the raw value before rounding: 999.6 is below 1000, so it rounds to 1000 and
        // is formatted in meters, while 1500 is passed as 1.5 kilometres.
        if (distanceMeters < 1000) {
            return fleetFormat.formatMeters((int) Math.round(distanceMeters));
        } else {
            return fleetFormat.formatKilometers(distanceMeters / 1000);
        }
    }

    /**
     * @param locationId get id.
     * @return Return model according to the given id
     */
    public app.model.Location getLocationOfId(int locationId) {
        for (app.model.Location location : getLocationsList()) {
            // First match wins; entries are compared by int id.
            if (location.getLocationId() == locationId) {
                return location;
            }
        }
        return null;
    }

    /**
     * @param locations compare locationIds to find the right one
     * @param vehicle the vehicle, we are looking location for
     * @return Geolocation according to a vehicle
     */
    public app.model.Location getVehicleLocation(List<app.model.Location> locations, VehicleBase vehicle) {
        for (app.model.Location loc : locations) {
            // Reads vehicle's location id on each pass, so a null vehicle throws unless the list
            // is empty.
            if (loc.getLocationId() == vehicle.getLocationId()) {
                return loc;
            }
        }
        return null;
    }

    /**
     * @return Return location first default iterating location list
     */
    public app.model.Location getDefaultLocation(){
        for (app.model.Location loc : locationsContainer.modelList()) {
            // Returns the first location flagged as default; null if none is flagged or the list
            // is empty.
            if (loc.isDefault()) {
                return loc;
            }
        }
        return null;
    }

    // Event Posts

    public static class EventUserPositionUpdate extends AppEvent {

        public LatLng position;

        /**
         * Private constructor, so only this class posts it.
         */
        private EventUserPositionUpdate(LatLng position) {
            this.position = position;
        }
    }

    /**
     * Carries no data; listeners read the new list through getLocationsList.
     */
    public static class EventLocationUpdate extends AppEvent {

    }

    public static class EventTerritoryUpdate extends AppEvent {
        /**
         * Package-private field, readable only by code in app.global.
         */
        List<Territory> territoryList;

        EventTerritoryUpdate(List<Territory> territoryList) {
            this.territoryList = territoryList;
        }
    }

    // Event Handlers

    @Subscribe
    public void onLocationResponse(LocationResponse response) {
        if (response.didSucceed()) {
            // A successful response replaces the whole list before listeners are told.
            locationsContainer.clearEntries();
            locationsContainer.saveEntryList(response.locationList);
            bus.post(new EventLocationUpdate());
        } else {
            // Retry
            _vehicleTypeRequestRetry.postDelayed(() -> {
                LocationRequest locationRequest = new LocationRequest();
                locationRequest.requestAll();
            }, 3000);
        }
    }

    /**
     * Field initializers run before the constructor body, so this callback exists before any
     * enable call registers it.
     */
    private LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            Location lastLocation = cachedUserLocation;
            Location newLocation = locationResult.getLastLocation();
            // The first fix is always taken; after that one must be at least 5 m away, e.g. a fix
            // 3 m from the cache is dropped and one 5 m away replaces it.
            if (lastLocation == null || lastLocation.distanceTo(newLocation) >= USER_POSITION_UPDATE_THRESHOLD_METERS) {
                cachedUserLocation = newLocation;
                notifyUserLocationUpdate(cachedUserLocation);
            }
        }

        @Override
        public void onLocationAvailability(LocationAvailability locationAvailability) {
            if (!locationAvailability.isLocationAvailable()) {
                // When the provider reports no location, the cache is cleared and receivers and
                // the bus event get null.
                cachedUserLocation = null;
                notifyUserLocationUpdate(cachedUserLocation);
            }
        }
    };
}
