/*
 * Keeps the list of markers shown on the map and reconciles it with a freshly gathered list on
 * each update. The listener fills a list, onCreateMarkerDisplayList can regroup it, old-only
 * markers start fading out, and matching markers take over the old map marker and fade state.
 * Markers without a map marker are added, and the rest are updated. updateMarkerAppearance then
 * advances the fades on the main looper every 33 ms until nothing moves, and it drops fully faded
 * markers. Clicks are routed back to the MapMarker that owns the clicked Marker.
 */
package app.map;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class MapMarkerContainerSimple {

	public interface Listener {
		void onGatherMarkers(List<MapMarker> markerList);
	}

	private Listener listener;
	private List<MapMarker> markerListDisplay = new ArrayList<>();
	/**
	 * Bound to the main looper, so animation ticks always run on the main thread.
	 */
	private Handler animationUpdateHandler = new Handler(Looper.getMainLooper());

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	/**
	 * Synchronized on the same monitor as updateMarkerAppearance, so an animation tick cannot
	 * change the list in the middle of a reconcile.
	 */
	public final synchronized void update(GoogleMap map) {
		// gather markers
		List<MapMarker> markerList = new ArrayList<>();
		if (listener != null) {
			listener.onGatherMarkers(markerList);
		}

		// create display list
		List<MapMarker> markerListDisplay = onCreateMarkerDisplayList(markerList, map);

		// Update markers that exist in the previous setup and new setup.
		// Progress the appearance of existing or new markers.
		for (MapMarker marker : this.markerListDisplay) {
			// indexOf relies on MapMarker.equals, meaning the same class and the same identifier.
			int index = markerListDisplay.indexOf(marker);

			if (index < 0) {
				// A marker missing from the new layout stays in the display and turns to fading
				// out; a 0-second step only flips its direction.
				markerListDisplay.add(marker);
				marker.progressDisappearance(0);
			}
			else {
				MapMarker newMarker = markerListDisplay.get(index);
				// The new instance reuses the old map marker and fade state, so a marker caught at
				// 0.4 while fading out resumes fading in from 0.4.
				newMarker.sync(marker);
				newMarker.progressAppearance(0);
			}
		}

		// update markers visually
		for (MapMarker marker : markerListDisplay) {
			// This covers new markers as well as markers whose earlier add found no graphic.
			if(marker.getMarker() == null) {
				if(marker instanceof MapMarkerCar) {
					marker.addMarker(map, ((MapMarkerCar) marker).getIdentifier());
				}
				else {
					marker.addMarker(map);
				}
			}
			else {
				marker.updateMarker();
			}
		}

		this.markerListDisplay = markerListDisplay;

		// update appearance
		updateMarkerAppearance();
	}

	private synchronized void updateMarkerAppearance() {
		// A fixed step that matches the 33 ms post delay, not the time actually measured between
		// ticks.
		float timeDeltaSeconds = 0.0333f;
		boolean requireUpdate = false;
		// Iterating backwards keeps remove(i) from skipping the next element.
		for (int i = markerListDisplay.size() - 1; i >= 0; --i) {

			MapMarker mapMarker = markerListDisplay.get(i);

			switch (mapMarker.getAppearanceState()) {
				case APPEARING:
					mapMarker.progressAppearance(timeDeltaSeconds);
					requireUpdate = true;
					break;

				case DISAPPEARING:
					mapMarker.progressDisappearance(timeDeltaSeconds);
					requireUpdate = true;
					break;

				case PENDING_DELETION:
					markerListDisplay.remove(i);
					mapMarker.removeMarker();
					break;

				default:
					// intentionally nothing
					break;
			}
		}

		if (requireUpdate) {
			// Clears any pending tick first, so repeated updates keep a single animation loop.
			animationUpdateHandler.removeCallbacksAndMessages(null);
			animationUpdateHandler.postDelayed(this::updateMarkerAppearance, 33L);
		}
	}

	/**
	 * Returns false for markers this container does not know, so the map's default behavior runs;
	 * if several entries hold the clicked marker, the last one handles the click.
	 */
	public boolean receiveClick(Marker clickedMarker) {

		MapMarker mapMarker = null;
		for (MapMarker tmp : markerListDisplay) {
			if (tmp.getMarker() != null && tmp.getMarker().equals(clickedMarker)) {
				mapMarker = tmp;
			}
		}

		if (mapMarker == null) {
			return false;
		}

		boolean passClick = mapMarker.receiveClick();
		return passClick;
	}

	/**
	 * The base class shows the gathered markers unchanged.
	 */
	protected List<MapMarker> onCreateMarkerDisplayList(List<MapMarker> markerList, GoogleMap map) {
		// Override this function to customize the marker list.
		return markerList;
	}
}
