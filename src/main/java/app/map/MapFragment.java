/*
 * Hosts a Google MapView and forwards each fragment lifecycle callback to it. When getMapAsync
 * delivers the GoogleMap, onMapReady builds the marker, path and polygon controllers and listens
 * for the camera going idle. From then on, each stop of the camera redraws the markers and, at
 * vehicle zoom, reloads the vehicles for the visible bounds. Other code steers the camera by
 * posting EventRequestNavigation or EventRequestPosition on the EventBus, to which the fragment is
 * subscribed from onCreate to onDestroy. Map and views can be absent, so most methods check for
 * null first.
 */
package app.map;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.AppEvent;
import app.R;
import app.WidgetFragment;
import app.api.ApiAdapter;
import app.controller.vehicle.VehicleController;
import app.features.QrCodeFeature;
import app.global.CurrentUserViewModel;
import app.global.LocationDataProvider;
import app.injection.ApplicationModule;
import app.model.Location;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

/**
 * The map of the main screen: vehicles of the visible area, cities when zoomed out, points of
 * interest, territories, and the walking route to the selected vehicle, with the map widgets
 * (locate / nearby / QR buttons, city carousel, quick QR button) over it.
 */
public class MapFragment extends WidgetFragment {

    /** Zoomed out further than this, the map shows cities instead of vehicles. */
    private static final float CITY_ZOOM_THRESHOLD = 10f;
    /**
     * Zoom used when the user picks a city in the carousel; 11 is above the threshold of 10, so
     * the map lands in vehicle view.
     */
    private static final float CITY_ZOOM = 11f;
    /**
     * Zoom for the start position, and the lowest zoom used when centring on the user.
     */
    private static final float USER_ZOOM = 15f;

    @Inject protected EventBus bus;
    @Inject protected ApiAdapter api;
    @Inject protected Context context;
    @Inject protected LocationDataProvider locationProvider;
    @Inject protected QrCodeFeature qrCodeFeature;
    @Inject protected CurrentUserViewModel userViewModel;
    @Inject protected VehicleController vehicleController;

    /**
     * Null until onMapReady runs; all the null checks on map depend on this.
     */
    private GoogleMap map;
    private MapView mapView;
    private MapMarkerController markerController;
    private MapPathController pathController;
    private MapPolygonController polygonController;
    private MapWidgetSearchNavigation searchNavigation;
    private MapWidgetLocationCarousel locationCarousel;
    private View buttonQuickQr;
    /**
     * Padding remembered from setVisibleArea, so onMapReady can apply it when the map arrives
     * later.
     */
    private int visibleAreaTop;
    private int visibleAreaBottom;
    /**
     * Set once the carousel has followed the first known user position; later position updates
     * leave the carousel alone.
     */
    private boolean didFollowFirstPosition;
    /**
     * The running vehicle request, disposed when loadVehicles starts a new one or when the view is
     * destroyed.
     */
    private Disposable vehicleRequest;
    /**
     * Holds the points-of-interest subscription. It is cleared, not disposed, in onDestroyView, so
     * it can take subscriptions for a later view.
     */
    private final CompositeDisposable subscriptions = new CompositeDisposable();

    public MapFragment() {
        // Fields are injected in the constructor, so bus is already set when onCreate registers.
        ApplicationModule.getComponent().inject(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment life, not just the view's. Events can arrive while no
        // view or map exists, so the handlers check for null.
        bus.register(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_map, parent, false);
        searchNavigation = root.findViewById(R.id.map_widget_search_navigation);
        locationCarousel = root.findViewById(R.id.map_widget_location_carousel);
        locationCarousel.setListener((location, selectionType) -> {
            // Only the user's choice moves the map; a selection made by the app follows the map.
            if (selectionType != MapWidgetLocationCarousel.SelectionType.BY_AUTO_SELECTION && map != null) {
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(location.getPosition(), CITY_ZOOM));
            }
        });
        // Sets the carousel's first visibility before any EventLocationUpdate arrives.
        updateLocationCarousel();
        buttonQuickQr = root.findViewById(R.id.map_button_quick_qr);
        buttonQuickQr.setOnClickListener(v -> qrCodeFeature.openQrReader());
        mapView = root.findViewById(R.id.map_view);
        // MapView needs the host's lifecycle calls forwarded to it; this first call also passes
        // the saved state.
        mapView.onCreate(savedInstanceState);
        // The map is delivered later on the main thread; until then map stays null.
        mapView.getMapAsync(this::onMapReady);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        // Pause and stop reach the MapView before the fragment's own, the reverse of start and
        // resume.
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        mapView.onStop();
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // mapView is null after onDestroyView, and state can be saved while no view exists.
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    @Override
    public void onDestroyView() {
        // The controllers are released while the MapView still exists.
        if (markerController != null) {
            markerController.release();
        }
        if (pathController != null) {
            pathController.release();
        }
        if (mapView != null) {
            mapView.onDestroy();
            // Set to null so that onSaveInstanceState and onLowMemory skip a MapView that is
            // already destroyed.
            mapView = null;
        }
        subscriptions.clear();
        // Disposing keeps a running vehicle request from calling markerController after it has
        // been released.
        if (vehicleRequest != null) {
            vehicleRequest.dispose();
        }
        searchNavigation = null;
        locationCarousel = null;
        buttonQuickQr = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        bus.unregister(this);
        super.onDestroy();
    }

    /** True once the map is there; MainActivity shows help instead of a map that never loads. */
    public boolean didLoadMap() {
        return map != null;
    }

    /** Keeps the map's centre and controls in the part the card and bars leave free. */
    public void setVisibleArea(int top, int bottom) {
        visibleAreaTop = top;
        visibleAreaBottom = bottom;
        if (map != null) {
            map.setPadding(0, top, 0, bottom);
        }
    }

    @Nullable
    public MapWidgetSearchNavigation getSearchNavigation() {
        return searchNavigation;
    }

    public void setButtonQuickQrButtonNearbyEnabled(boolean isEnabled) {
        if (buttonQuickQr != null) {
            // The button shows only if the caller enables it and the QR feature reports that it is
            // available. GONE also frees the button's layout space.
            buttonQuickQr.setVisibility(isEnabled && qrCodeFeature.isAvailable() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onParentLayoutChange(Point parentSize) {
        // A new window size changes what is visible, so the vehicles are fetched for it again.
        if (map != null) {
            loadVehicles();
        }
    }

    private void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // Applies padding that setVisibleArea stored before the map was ready.
        map.setPadding(0, visibleAreaTop, 0, visibleAreaBottom);
        markerController = new MapMarkerController(map);
        // Passes the user position as known now, which can be null.
        pathController = new MapPathController(map, locationProvider.getUserPosition());
        pathController.updatePathOnVehicleUpdate();
        polygonController = new MapPolygonController(map);
        // From here on, each camera stop refreshes the markers, including the stop after the
        // moveCamera below.
        map.setOnCameraIdleListener(this::onCameraIdle);
        // Points of interest load once per map. The subscription goes into subscriptions, so it
        // ends with the view.
        subscriptions.add(api.getPointsOfInterest().subscribe(
                pointsOfInterest -> markerController.updatePointsOfInterest(map, pointsOfInterest), Timber::e));
        // The map starts at zoom 15, above the threshold of 10, so the first idle shows vehicles
        // rather than cities.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(getStartPosition(), USER_ZOOM));
    }

    /** The user's position, else the city of the user's account, else the configured default. */
    private LatLng getStartPosition() {
        if (locationProvider.getUserPosition() != null) {
            return locationProvider.getUserPosition();
        }
        Location userLocation = locationProvider.getUserLocation(userViewModel.getCurrentUser());
        // A location without a position counts as no location, and the default position is used.
        return userLocation != null && userLocation.getPosition() != null ? userLocation.getPosition() : locationProvider.getDefaultPosition();
    }

    private void onCameraIdle() {
        // Example: at zoom 9.5, below 10, only cities are drawn and no vehicles are requested. At
        // zoom 10 or more, cars and points of interest are drawn and vehicles are loaded.
        boolean showCities = map.getCameraPosition().zoom < CITY_ZOOM_THRESHOLD;
        markerController.update(map, showCities ? MapMarkerController.FLAG_DISPLAY_CITIES
                : MapMarkerController.FLAG_DISPLAY_CARS | MapMarkerController.FLAG_DISPLAY_POINTS_OF_INTEREST);
        if (!showCities) {
            loadVehicles();
        }
    }

    /** The vehicles of the visible area; a newer request replaces one still running. */
    private void loadVehicles() {
        if (vehicleRequest != null) {
            vehicleRequest.dispose();
        }
        // The bounds are read from the current projection, so each request matches what was
        // visible when it started. Results only update markers.
        vehicleRequest = vehicleController.getVehicles(map.getProjection().getVisibleRegion().latLngBounds)
                .subscribe(vehicles -> markerController.update(map, vehicles), Timber::e);
    }

    private void updateLocationCarousel() {
        if (locationCarousel != null) {
            // Hidden with GONE until the carousel reports that it has enough content.
            locationCarousel.setVisibility(locationCarousel.isContainingEnoughContentToShow() ? View.VISIBLE : View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRequestNavigation(EventRequestNavigation event) {
        if (map != null) {
            map.animateCamera(event.cameraUpdate);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRequestPosition(EventRequestPosition event) {
        // The position comes from the provider carried by the event, not from the injected one.
        LatLng position = event.locationProvider.getUserPosition();
        if (map == null || position == null) {
            return;
        }
        // Zooms in to at least USER_ZOOM but never out. Example: at zoom 12 the camera goes to 15;
        // at zoom 17 it stays at 17.
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(position, Math.max(USER_ZOOM, map.getCameraPosition().zoom));
        if (event.isAnimated) {
            map.animateCamera(update);
        } else {
            map.moveCamera(update);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserPositionUpdate(LocationDataProvider.EventUserPositionUpdate event) {
        // The carousel picks the city nearest to the first known position.
        if (!didFollowFirstPosition && event.position != null && locationCarousel != null) {
            didFollowFirstPosition = true;
            locationCarousel.selectClosestLocation(event.position);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationUpdate(LocationDataProvider.EventLocationUpdate event) {
        updateLocationCarousel();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTerritoryUpdate(LocationDataProvider.EventTerritoryUpdate event) {
        if (polygonController != null) {
            // Territories arrive on their own event, so the polygons are redrawn only then, once
            // the map exists.
            polygonController.update();
        }
    }

    /** Moves the map's camera, e.g. onto a city. */
    public static class EventRequestNavigation extends AppEvent {
        /**
         * Package-private; read by onEventRequestNavigation.
         */
        final CameraUpdate cameraUpdate;

        public EventRequestNavigation(CameraUpdate cameraUpdate) {
            this.cameraUpdate = cameraUpdate;
        }
    }

    /** Centres the map on the user's position as the provider knows it. */
    public static class EventRequestPosition extends AppEvent {
        /**
         * Only getUserPosition is used, at the moment the event is handled.
         */
        final LocationDataProvider locationProvider;
        final boolean isAnimated;

        public EventRequestPosition(LocationDataProvider locationProvider, boolean isAnimated) {
            this.locationProvider = locationProvider;
            this.isAnimated = isAnimated;
        }
    }
}
