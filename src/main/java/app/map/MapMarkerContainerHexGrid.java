/*
 * Groups markers into hexagonal screen cells so that similar markers close together on screen
 * share a node, and returns one representative marker per node as the display list. Each marker's
 * LatLng is projected to screen pixels relative to a reference point taken from the first marker
 * added; the offset becomes a row and column, with odd rows shifted by half a cell. A spiral
 * stepper then yields candidate cells, up to 256, until a node accepts the marker. Nodes are kept
 * in a SparseArray keyed by a packed hash of column and row, and cell sizes come from resources
 * scaled by display density.
 */
package app.map;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.SparseArray;

import app.R;
import app.injection.ApplicationModule;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class MapMarkerContainerHexGrid extends MapMarkerContainerSimple {

	/**
	 * Column x and row y of a cell; odd rows are offset by half a cell width.
	 */
	public class MapMarkerGridPosition {
		public int x;
		public int y = 0;

		public MapMarkerGridPosition(int x, int y) {
			this.x = x;
			this.y = y;
		}

		public MapMarkerGridPosition(MapMarkerGridPosition gridPosition) {
			this.x = gridPosition.x;
			this.y = gridPosition.y;
		}

		/**
		 * Example with 40 by 35 pixel cells and a marker offset of (50, 40): y = floor(40/35) = 1,
		 * which is odd, so x becomes floor((50+20)/40) = 1. Math.floor keeps negative offsets
		 * correct, for example -10/35 gives row -1, where integer division would give 0.
		 */
		public MapMarkerGridPosition(GoogleMap map, LatLng markerPosition, Point referencePoint) {
			Projection projection = map.getProjection();

			Point markerPoint = projection.toScreenLocation(markerPosition);
			Point referenceScreenPosition = new Point();

			referenceScreenPosition.x = markerPoint.x - referencePoint.x;
			referenceScreenPosition.y = markerPoint.y - referencePoint.y;

			this.y = (int) Math.floor((double) referenceScreenPosition.y / _cellHeight);

			if (isOdd(y)) {
				referenceScreenPosition.x += _cellWidth / 2;
			}

			this.x = (int) Math.floor((double) referenceScreenPosition.x / _cellWidth);
		}


		/**
		 * An odd vertical step also moves x by -1 from an odd row or +1 from an even row,
		 * following the row offset; for example (0,2) moved by (0,1) gives (1,3).
		 */
		public MapMarkerGridPosition getMovedPosition(int moveX, int moveY) {
			// Take into account offset when moving into y direction.
			if (moveY != 0) {
				if (isOdd(moveY)) {
					moveX += isOdd(y) ? -1 : 1;
				}
			}

			return new MapMarkerGridPosition(this.x + moveX, this.y + moveY);
		}

		/**
		 * Computes x times the cell width and y times the cell height from the reference point,
		 * and shifts odd rows left by half a cell to undo the shift the constructor applied.
		 */
		public Point getScreenPositionOnMapSnappedToCellCenter() {
			Point referenceScreenPosition = getGridReferencePosition();
			Point position = new Point();

			position.y = (y * _cellHeight) + referenceScreenPosition.y;

			position.x = (x * _cellWidth) + referenceScreenPosition.x;

			if (isOdd(y)) {
				position.x -= (_cellWidth / 2);
			}

			return position;
		}

		public LatLng getLocationOnMapSnappedToCellCenter(GoogleMap map) {
			Point screenPosition = getScreenPositionOnMapSnappedToCellCenter();
			Projection projection = map.getProjection();
			return projection.fromScreenLocation(screenPosition);
		}

		/**
		 * Example: (2,3) gives 52 + 53 * 1000 = 53052; keys stay distinct only while x + 50 stays
		 * between 0 and 999.
		 */
		public Integer getHash() {
			// NOTE: It's safe to assume x and y won't exceed those in real life situations.
			// Additionally there are no guarantees as this is not a fully valid hash function.
			final int baseValue = 50;
			return (x + baseValue) + ((y + baseValue) * 1000);
		}

		/**
		 * The bit test also works for negative rows, for example -1 & 1 is 1.
		 */
		private boolean isOdd(int value) {
			return (value & 1) > 0;
		}
	}

	@Inject
	protected Context context;

	/**
	 * Set from the first marker ever added and kept for all later updates.
	 */
	private Point _gridReferencePosition;
	/**
	 * Rebuilt on each display-list pass and keyed by MapMarkerGridPosition.getHash.
	 */
	private SparseArray<MapMarkerContainerHexGridNode> nodeList;

	final int _cellWidth;
	final int _cellHeight;
	final float _overstepThreshold;

	public MapMarkerContainerHexGrid() {
		ApplicationModule.getComponent().inject(this);

		final Resources resources = context.getResources();
		final DisplayMetrics metrics = resources.getDisplayMetrics();

		// Resource values are converted to pixels, for example 40 at density 2.0 gives 80.
		_cellWidth = (int)(resources.getInteger(R.integer.config_map_marker_cell_width) * metrics.density);
		_cellHeight = (int)(resources.getInteger(R.integer.config_map_marker_cell_height) * metrics.density);
		_overstepThreshold = Float.valueOf(resources.getString(R.string.config_map_marker_overstep_threshold));
	}

	/**
	 * The output follows the SparseArray's ascending key order, not the order of the input
	 * markers.
	 */
	@Override
	protected List<MapMarker> onCreateMarkerDisplayList(List<MapMarker> markerList, GoogleMap map) {
		nodeList = new SparseArray<>();

		for (MapMarker marker : markerList) {
			addMarker(marker, map, nodeList);
		}

		// create display list
		List<MapMarker> markerListDisplay = new ArrayList<>(nodeList.size());
		for (int i = 0; i < nodeList.size(); ++i) {
			final int key = nodeList.keyAt(i);
			MapMarkerContainerHexGridNode node = nodeList.get(key);
			MapMarker representativeMarker = node.getRepresentativeMarker(map);
			if (representativeMarker != null) {
				markerListDisplay.add(representativeMarker);
			}
		}

		return markerListDisplay;
	}

	/**
	 * If none of the 256 cells accepts the marker, it is left out of the display. Cells the
	 * stepper visits are stored as nodes even when the marker ends up elsewhere.
	 */
	public void addMarker(MapMarker marker, GoogleMap map, SparseArray<MapMarkerContainerHexGridNode> nodeList) {
		LatLng position = marker.getPosition();
		if (_gridReferencePosition == null) {
			_gridReferencePosition = map.getProjection().toScreenLocation(position);
		}

		MapMarkerGridPosition mapMarkerGridPosition = new MapMarkerGridPosition(map, position, getGridReferencePosition());

		final int maximumLoops = 256;
		MapMarkerContainerHexGridSpiralStepper iterator = new MapMarkerContainerHexGridSpiralStepper(mapMarkerGridPosition);

		for (int i = 0; i < maximumLoops; ++i) {
			mapMarkerGridPosition = iterator.stepAndGetNextNodeInSpiral();

			Integer hash = mapMarkerGridPosition.getHash();
			MapMarkerContainerHexGridNode gridNode = nodeList.get(hash);
			if (gridNode == null) {
				gridNode = new MapMarkerContainerHexGridNode(mapMarkerGridPosition);
				nodeList.put(hash, gridNode);
			}

			if (canAddToNode(marker, map, gridNode)) {
				gridNode.add(marker);
				gridNode.forceSnapLocation = false;
				break;
			}
		}
	}

	/**
	 * Similarity is checked in both directions against one sample marker. Above zoom 20 an
	 * occupied node takes nothing more, while zoom exactly 20 still stacks markers.
	 */
	private boolean canAddToNode(MapMarker marker, GoogleMap map, MapMarkerContainerHexGridNode gridNode) {
		// no restrictions if the node is empty
		if (gridNode.isEmpty()) {
			return true;
		}

		// No stacking if we're zoomed in far enough!
		final float highestZoomLevelToClusterThreshold = 20.0f;
		if (map.getCameraPosition().zoom > highestZoomLevelToClusterThreshold) {
			return false;
		}

		// get a sample marker that represents the other markers
		MapMarker otherMarker = gridNode.getMarkertSample();
		return marker.isSimilar(otherMarker) && otherMarker.isSimilar(marker);
	}

	public Point getGridReferencePosition() {
		return _gridReferencePosition;
	}

}
