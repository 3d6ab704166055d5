/*
 * Base for every marker on the map: it holds the Google Maps Marker together with the
 * MarkerOptions used to create it, and drives a fade animation through one alpha value. Subclasses
 * supply the identifier, position, graphic builder and similarity test, and the graphic provider
 * turns the marker into a BitmapDescriptor on add and update. A container calls addMarker once,
 * then updateMarker on later passes, steps progressAppearance or progressDisappearance on each
 * animation tick, and calls removeMarker once the fade-out is done. sync lets a new instance take
 * over the map marker and fade state of an equal instance from the previous pass.
 */
package app.map;

import android.content.Context;

import app.R;
import app.injection.ApplicationModule;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Interface class to generically represent markers on the map.
 * Two markers are similar if they represent something alike.
 * They don't need to have the same visuals.
 * <p>
 * Usually two similar markers will be merged into one marker visually.
 */
public abstract class MapMarker {

	/**
	 * getAppearanceState derives this state from appearanceDirection and appearanceProgress; the
	 * state itself is never stored.
	 */
	public enum AppearanceProgressState {
		/** the marker is fading in **/
		APPEARING,
		/** the marker is fully visible **/
		SHOWN,
		/** the marker is fading out **/
		DISAPPEARING,
		/** the marker faded out and can be removed **/
		PENDING_DELETION,
	}

	@Inject
	protected Context context;
	@Inject
	protected MapMarkerGraphicProvider graphicProvider;

	/**
	 * Kept for the marker's whole life, so an alpha set before the map marker exists is applied
	 * when addMarker creates it; sync shares this object between instances.
	 */
	private MarkerOptions options;
	private Marker marker;
	/**
	 * When non-null, this replaces getPosition wherever the marker is placed on the map.
	 */
	private LatLng positionOverride;
	/**
	 * At the container's 0.0333 s tick, each tick moves progress by 0.1665, so a full fade takes
	 * seven ticks (six reach 0.999 and the seventh clamps to 1).
	 */
	private final float APPEARANCE_DURATION_SECONDS = 0.2f;
	/**
	 * Kept in the range 0 to 1 by the two progress methods and used directly as the marker's
	 * alpha.
	 */
	private float appearanceProgress = 0;
	/**
	 * +1 while fading in and -1 while fading out; it starts at +1, so a new marker at progress 0
	 * reports APPEARING.
	 */
	private float appearanceDirection = 1;

	public MapMarker() {
		ApplicationModule.getComponent().inject(this);

		options = new MarkerOptions();
		options.draggable(false);
	}

	public void setPositionOverride(LatLng positionOverride) {
		this.positionOverride = positionOverride;
	}

	public void resetPositionOverride() {
		this.positionOverride = null;
	}

	public LatLng getPositionWithOverride() {
		if (positionOverride != null) {
			return positionOverride;
		}

		return getPosition();
	}

	public final Marker getMarker() {
		return marker;
	}

	/**
	 * Returns without creating a map marker when no graphic is available, which leaves getMarker
	 * null so the container tries again on its next update.
	 */
	public void addMarker(GoogleMap map) {
		BitmapDescriptor descriptor = graphicProvider.getMarkerGraphic(this);

		if (descriptor == null) {
			Timber.d("Aborting adding marker; unable to get marker graphic.");
			return;
		}

		options.icon(descriptor);
		options.position(getPositionWithOverride());

		marker = map.addMarker(options);
		marker.setTitle(context.getResources().getString(R.string.landingPageVehicleMarker));
	}

	/**
	 * Same as addMarker(map), but the title gets vehicleCarId appended; the container passes the
	 * car marker's identifier here.
	 */
	public void addMarker(GoogleMap map, String vehicleCarId) {
		BitmapDescriptor descriptor = graphicProvider.getMarkerGraphic(this);

		if (descriptor == null) {
			Timber.d("Aborting adding marker; unable to get marker graphic.");
			return;
		}

		options.icon(descriptor);
		options.position(getPositionWithOverride());

		marker = map.addMarker(options);
		marker.setTitle(context.getResources().getString(R.string.landingPageVehicleMarker) + vehicleCarId);
	}

	/**
	 * Expects an existing map marker; the container calls this only when getMarker is non-null.
	 */
	public void updateMarker() {
		BitmapDescriptor descriptor = graphicProvider.getMarkerGraphic(this);
		if (descriptor == null) {
			Timber.d("Aborting updating marker; unable to get marker graphic.");
			return;
		}

		marker.setIcon(descriptor);
		marker.setPosition(getPositionWithOverride());
	}

	/**
	 * Does nothing if no map marker exists; clearing the field lets a later addMarker create a new
	 * one.
	 */
	public void removeMarker() {
		if (marker == null) {
			return;
		}

		marker.remove();
		marker = null;
	}

	/**
	 * For example, direction -1 with progress 0.5 gives DISAPPEARING, direction +1 with progress 1
	 * gives SHOWN, and direction +1 with progress 0 gives APPEARING.
	 */
	public AppearanceProgressState getAppearanceState() {
		if (appearanceDirection > 0) {
			if (appearanceProgress >= 1.0f) {
				return AppearanceProgressState.SHOWN;
			}
			else {
				return AppearanceProgressState.APPEARING;
			}
		}
		else if (appearanceProgress > 0.0f) {
			return AppearanceProgressState.DISAPPEARING;
		}
		else {
			return AppearanceProgressState.PENDING_DELETION;
		}
	}

	/**
	 * A call with 0 seconds only flips the direction and reapplies the current alpha; with
	 * progress 0.5 and 0.0333 s the result is 0.6665.
	 */
	public void progressAppearance(float secondsSinceLastUpdate) {
		appearanceDirection = 1.0f;
		appearanceProgress = Math.min(appearanceProgress + (secondsSinceLastUpdate / APPEARANCE_DURATION_SECONDS), 1.0f);

		if (marker != null) {
			marker.setAlpha(appearanceProgress);
		}
		// Also stored in the options so that a map marker created later starts with the current
		// alpha.
		options.alpha(appearanceProgress);
	}

	public void progressDisappearance(float secondsSinceLastUpdate) {
		appearanceDirection = -1.0f;
		appearanceProgress = Math.max(appearanceProgress - (secondsSinceLastUpdate / APPEARANCE_DURATION_SECONDS), 0.0f);

		if (marker != null) {
			marker.setAlpha(appearanceProgress);
		}
		options.alpha(appearanceProgress);
	}

	/**
	 * Afterwards both instances point at the same Marker and MarkerOptions objects, and the fade
	 * resumes from the old progress instead of restarting at 0.
	 */
	public final void sync(MapMarker otherMapMarker) {
		appearanceProgress = otherMapMarker.appearanceProgress;
		appearanceDirection = otherMapMarker.appearanceDirection;
		marker = otherMapMarker.marker;
		options = otherMapMarker.options;
	}

	// The hashcode of this marker should equal the hashcode of the map marker
	// that was originally created from this marker visually.
	public abstract String getIdentifier();

	/**
	 * Equal only for the same runtime class and the same identifier, so two subclasses with the
	 * same identifier string never match; the container's indexOf depends on this.
	 */
	@Override
	public boolean equals(Object otherObj) {
		if (this == otherObj) {
			return true;
		}

		if (otherObj == null || getClass() != otherObj.getClass()) {
			return false;
		}

		MapMarker otherMapMarker = (MapMarker)otherObj;
		return this.getIdentifier().equals(otherMapMarker.getIdentifier());
	}

	@Override
	public int hashCode() {
		return getIdentifier().hashCode();
	}

	public abstract LatLng getPosition();

	public abstract MapMarkerGraphicProvider.MarkerGraphicBuilder getMarkerGraphicBuilder();
	public abstract String getMarkerGraphicTag();
	public abstract boolean isSimilar(MapMarker otherMapMarker);

	public String getMarkerBackgroundClusterUrl() {
		return null;
	}

	public String getMarkerIconUrl() {
		return null;
	}

	/**
	 * @return True if the click is consumed and the map's default marker click behavior should be skipped.
	 */
	public boolean receiveClick() {
		// By default every click is consumed.
		return true;
	}
}
