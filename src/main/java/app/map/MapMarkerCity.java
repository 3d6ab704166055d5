/*
 * Marker for a city Location, identified and drawn from the location's id and city name and placed
 * at the location's position. Clicking posts a navigation event on the bus that zooms to the city,
 * and the marker never groups with any other marker.
 */
package app.map;

import app.injection.ApplicationModule;
import app.model.Location;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class MapMarkerCity extends MapMarker {

	@Inject
	protected EventBus bus;

	private final Location location;

	public MapMarkerCity(Location location) {
		ApplicationModule.getComponent().inject(this);

		this.location = location;
	}

	@Override
	public String getIdentifier() {
		// The identifier drives equality, so a city marker rebuilt on each gather still matches
		// the previous pass's marker for the same location id.
		return "location_" + location.getLocationId();
	}

	@Override
	public String getMarkerGraphicTag() {
		return "city_" + location.getLocationId();
	}

	@Override
	public MapMarkerGraphicProvider.MarkerGraphicBuilder getMarkerGraphicBuilder() {
		MapMarkerGraphicProvider.MarkerGraphicBuilder builder = new MapMarkerGraphicProvider.MarkerGraphicBuilder();
		builder.addMapAnnotation(location.getCity());
		return builder;
	}

	@Override
	public LatLng getPosition() {
		return location.getPosition();
	}

	@Override
	public boolean receiveClick() {
		// Centers the camera on the city at zoom level 11.
		CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(getPosition(), 11.0f);
		bus.post(new MapFragment.EventRequestNavigation(cameraUpdate));

		return true;
	}

	@Override
	public boolean isSimilar(MapMarker otherMapMarker) {
		// The grid requires similarity in both directions, so a city marker only ever lands in an
		// empty node.
		return false;
	}
}
