/*
 * Draws a dotted route line on the Google map from a start point, the user's position, to an end
 * point, a vehicle's position. The start comes from user-position events on the EventBus. The end
 * comes from the ApiAdapter vehicle subscription and from card-controller events. Each change of
 * either point goes through setPath, which drops any pending DirectionsAPI request and asks for
 * route coordinates; on the main thread drawPath then replaces the polyline with the route framed
 * by the current pathStart and pathEnd. The constructor registers on the bus, so release has to be
 * called to unregister and stop the subscription and request.
 */
package app.map;

import android.content.Context;

import androidx.core.content.ContextCompat;

import app.R;
import app.api.ApiAdapter;
import app.cardview.CardFragment;
import app.global.LocationDataProvider;
import app.injection.ApplicationModule;
import app.vehicle.VehicleBase;
import app.vehicle.dto.VehicleDTO;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Dot;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.sysarel.directionsapi.api.DirectionsAPI;
import com.sysarel.directionsapi.model.Location;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class MapPathController {

    /**
     * Used as the polyline width, which sets the size of each Dot in the pattern; the gap constant
     * is the length between dots.
     */
    private static final int PATTERN_DOT_SIZE = 25;
    private static final int PATTERN_GAP_SIZE = 30;

    @Inject protected DirectionsAPI directionsAPI;
    @Inject protected ApiAdapter apiAdapter;
    @Inject protected Context context;
    @Inject protected EventBus bus;

    /**
     * The polyline currently on the map, or null when no route is drawn.
     */
    private Polyline path;
    /**
     * Route endpoints; null means unknown, and setPath does nothing while either one is null.
     */
    private LatLng pathStart;
    private LatLng pathEnd;
    /**
     * The in-flight directions request; it is disposed before a new one starts so a slower older
     * reply cannot draw over a newer route.
     */
    private Disposable directionsRequest;
    private Disposable vehicleUpdate;
    private final GoogleMap map;

    MapPathController(GoogleMap googleMap, LatLng pathStart) {
        this.map = googleMap;

        // Injection has to run before bus.register because bus is an injected field.
        ApplicationModule.getComponent().inject(this);

        this.pathStart = pathStart;

        bus.register(this);
    }

    private void setPath(LatLng start, LatLng destination) {
        if (start == null || destination == null) {
            Timber.d("Skipping setPath; one or both parameters are null.");
            return;
        }

        if (directionsRequest != null) {
            directionsRequest.dispose();
        }

        directionsRequest = directionsAPI.directions.getRouteCoordinates(start.latitude, start.longitude, destination.latitude, destination.longitude)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(locations -> {
                    // Uses the fields rather than the start and destination parameters, so the
                    // line's ends follow the latest positions even if they changed while the
                    // request was pending.
                    drawPath(getRouteAsLatLng(locations, pathStart, pathEnd));
                }, Timber::e);
    }

    private void clearPath() {
        if (path != null) {
            path.remove();
            path = null;
        }

        if (directionsRequest != null) {
            directionsRequest.dispose();
            directionsRequest = null;
        }
    }

    /**
     * Ends the bus registration, the vehicle subscription and the line once the map is torn down,
     * so neither keeps the controller and the map alive.
     */
    void release() {
        bus.unregister(this);
        if (vehicleUpdate != null) {
            vehicleUpdate.dispose();
            vehicleUpdate = null;
        }
        clearPath();
    }

    /**
     * Subscribes only once; later calls do nothing while vehicleUpdate is set.
     */
    public void updatePathOnVehicleUpdate() {
        if (vehicleUpdate == null) {
            vehicleUpdate = apiAdapter.onSelectedVehicleUpdate().subscribe(vehicle -> {
                if (vehicle == null) {
                    clearPath();
                    pathEnd = null;
                } else {
                    LatLng position = vehicle.getPosition();

                    // Avoid unnecessary path updates
                    if (position.equals(pathEnd)) {
                        return;
                    }

                    pathEnd = position;

                    setPath(pathStart, position);
                }
            }, Timber::e);
        }
    }

    /**
     * Example: two returned locations give a four-point list: start, the two route points, then
     * destination.
     */
    private List<LatLng> getRouteAsLatLng(List<Location> locations, LatLng start, LatLng destination) {
        List<LatLng> route = new ArrayList<>();
        route.add(start);

        for(Location location : locations) {
            route.add(new LatLng(location.getLatitude(), location.getLongitude()));
        }

        route.add(destination);
        return route;
    }

    private void drawPath(List<LatLng> route) {
        PatternItem dot = new Dot();
        PatternItem gap = new Gap(PATTERN_GAP_SIZE);

        PolylineOptions polyOptions = new PolylineOptions();
        polyOptions.addAll(route);
        polyOptions.width(PATTERN_DOT_SIZE);
        polyOptions.color(ContextCompat.getColor(context, R.color.primary));
        polyOptions.pattern(Arrays.asList(dot, gap));

        // Removes the old line so only one polyline is ever on the map; it also disposes and
        // forgets the request that has just delivered this route.
        clearPath();
        path = map.addPolyline(polyOptions);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserPositionUpdate(LocationDataProvider.EventUserPositionUpdate event) {
        if (event.position == null) {
            clearPath();
            // Forgetting the start means later end changes skip setPath until a new position
            // arrives.
            pathStart = null;
        } else {
            // Avoid unnecessary path updates
            if (event.position.equals(pathStart)) {
                return;
            }

            pathStart = event.position;

            // If pathEnd is still null, setPath logs and skips.
            setPath(pathStart, pathEnd);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateActiveReservation(CardFragment.EventCardControllerChanged ev) {
        if (ev.model == null) {
            clearPath();
            pathEnd = null;
            return;
        }

        VehicleBase vehicle = ev.model.getVehicleBase();
        // A card without a vehicle stops vehicle updates so they no longer redraw the route; the
        // current line is left as it is.
        if (vehicle == null && vehicleUpdate != null) {
            vehicleUpdate.dispose();
            vehicleUpdate = null;
        }

        if (vehicle == null) {
            return;
        }

        // Only free or reserved vehicles get a route; every other state clears it.
        boolean isFreeOrReserved = vehicle.getReservationState() == VehicleDTO.ReservationState.RESERVATION_STATE_FREE || vehicle.getReservationState() == VehicleDTO.ReservationState.RESERVATION_STATE_RESERVED;
        if (isFreeOrReserved) {
            LatLng position = vehicle.getPosition();

            // Avoid unnecessary path updates
            if (position.equals(pathEnd)) {
                return;
            }

            pathEnd = position;
            setPath(pathStart, position);
        } else {
            clearPath();
            pathEnd = null;
        }
    }
}
