/*
 * Decides which markers appear on a GoogleMap and triggers redraws. It builds car markers from
 * available vehicles and point-of-interest markers from incoming data, and creates city markers
 * from the location provider at gather time. It hands these to a hex-grid container through
 * onGatherMarkers. A bit mask of display flags selects the groups, and after each container update
 * the graphic provider's cache is pruned. It listens on the event bus for finished graphic loading
 * to redraw, holding the map only weakly, and unregisters through release or once the map is gone.
 */
package app.map;

import android.content.Context;

import app.global.LocationDataProvider;
import app.injection.ApplicationModule;
import app.model.Location;
import app.model.PointOfInterest;
import app.vehicle.VehicleBase;
import app.vehicle.dto.VehicleDTO;

import com.google.android.gms.maps.GoogleMap;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MapMarkerController implements MapMarkerContainerSimple.Listener {

	@Retention(RetentionPolicy.SOURCE)
	@interface DisplayFlag {}
	/**
	 * Bit values 1, 2 and 16 can be combined with OR; for example, cars plus cities is 3.
	 */
	public static final int FLAG_DISPLAY_NONE = 0;
	public static final int FLAG_DISPLAY_CARS = 1 << 0;
	public static final int FLAG_DISPLAY_CITIES = 1 << 1;
	public static final int FLAG_DISPLAY_POINTS_OF_INTEREST = 1 << 4;

	@Inject
	protected EventBus bus;
	@Inject
	protected Context context;
	@Inject
	protected LocationDataProvider locationDataProvider;
	@Inject
	protected MapMarkerGraphicProvider markerGraphicProvider;

	/**
	 * Weak so that the controller does not keep the map alive; each update call refreshes it.
	 */
	private WeakReference<GoogleMap> cachedMap;
	private final MapMarkerContainerSimple container = new MapMarkerContainerHexGrid();
	private Collection<MapMarkerCar> vehicleMarkers = new ArrayList<>();
	private Collection<MapMarkerPointOfInterest> pointsOfInterestMarker = new ArrayList<>();
	/**
	 * Starts with no groups, so nothing is gathered until update(map, flags) sets some flags.
	 */
	private @DisplayFlag int displayFlags = FLAG_DISPLAY_NONE;

	public MapMarkerController(GoogleMap map) {
		cachedMap = new WeakReference<>(map);

		// Must run before bus.register, because the bus field is injected here.
		ApplicationModule.getComponent().inject(this);

		map.setOnMarkerDragListener(null); // we don't want drag events.
		map.setOnMarkerClickListener(container::receiveClick);

		bus.register(this);
		container.setListener(this);
	}

	/** Ends the bus registration once the map is torn down, as it would keep the controller alive. */
	void release() {
		bus.unregister(this);
	}

	/**
	 * Car markers are rebuilt even while cars are hidden, so they are ready when the flag is
	 * turned on; only the redraw depends on the flag. Unavailable vehicles are skipped.
	 */
	public void update(GoogleMap map, Collection<VehicleDTO> data) {
		cachedMap = new WeakReference<>(map);

		vehicleMarkers = new ArrayList<>(data.size());
		for (VehicleBase vehicle : data) {

			if (!vehicle.isAvailable()) {
				continue;
			}

			MapMarkerCar vehicleMapMarker = new MapMarkerCar(vehicle);
			vehicleMarkers.add(vehicleMapMarker);
		}

		if ((displayFlags & FLAG_DISPLAY_CARS) == 0) {
			return;
		}

		container.update(map);
		markerGraphicProvider.pruneCache();
	}

	/**
	 * Same pattern as the vehicle update: the markers are always rebuilt, but the redraw happens
	 * only while points of interest are shown.
	 */
	public void updatePointsOfInterest(GoogleMap map, Collection<PointOfInterest> data) {
		cachedMap = new WeakReference<>(map);

		pointsOfInterestMarker = new ArrayList<>(data.size());
		for (PointOfInterest pointOfInterest : data) {
			MapMarkerPointOfInterest markerPOI = new MapMarkerPointOfInterest(pointOfInterest);
			pointsOfInterestMarker.add(markerPOI);
		}

		if ((displayFlags & FLAG_DISPLAY_POINTS_OF_INTEREST) == 0) {
			return;
		}

		container.update(map);
		markerGraphicProvider.pruneCache();
	}

	/**
	 * Passing the current flags does nothing; switching from 1 to 3 triggers one redraw that adds
	 * the city markers.
	 */
	public void update(GoogleMap map, @DisplayFlag int flags) {
		cachedMap = new WeakReference<>(map);

		if (this.displayFlags == flags) {
			return;
		}

		this.displayFlags = flags;
		container.update(map);

		markerGraphicProvider.pruneCache();
	}

	/**
	 * The gather order (cars, cities, then points of interest) decides which markers claim grid
	 * cells first.
	 */
	@Override
	public void onGatherMarkers(List<MapMarker> markerList) {
		if ((displayFlags & FLAG_DISPLAY_CARS) > 0) {
			markerList.addAll(vehicleMarkers);
		}

		if ((displayFlags & FLAG_DISPLAY_CITIES) > 0) {
			gatherLocationMarkers(markerList);
		}

		if ((displayFlags & FLAG_DISPLAY_POINTS_OF_INTEREST) > 0) {
			markerList.addAll(pointsOfInterestMarker);
		}
	}

	/**
	 * Creates new city markers on each gather; the container matches them to the previous pass by
	 * identifier.
	 */
	public void gatherLocationMarkers(List<MapMarker> markerList) {
		for (Location location : locationDataProvider.getLocationsList()) {
			markerList.add(new MapMarkerCity(location));
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventResourcesFinishedLoading(MapMarkerGraphicProvider.EventResourcesFinishedLoading event) {
		// The weak reference is empty once the map has been collected.
		GoogleMap map = cachedMap.get();
		if (map != null) {
			// redraw with the now loaded graphics; the flags are unchanged
			container.update(map);
			markerGraphicProvider.pruneCache();
		} else {
			// the map is gone, so this controller has nothing left to draw on
			bus.unregister(this);
		}
	}
}
