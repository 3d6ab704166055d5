package app.map;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * One cell of the hex grid and the markers placed in it. A cell with one marker shows that
 * marker; a cell with several shows one cluster marker instead.
 */
public class MapMarkerContainerHexGridNode {

    /** When set, the node's marker is drawn at the cell centre instead of its own position. */
    public boolean forceSnapLocation = true;

    private final MapMarkerContainerHexGrid.MapMarkerGridPosition gridPosition;
    private final List<MapMarker> markers = new ArrayList<>();

    public MapMarkerContainerHexGridNode(MapMarkerContainerHexGrid.MapMarkerGridPosition gridPosition) {
        this.gridPosition = gridPosition;
    }

    public void add(MapMarker marker) {
        markers.add(marker);
    }

    public boolean isEmpty() {
        return markers.isEmpty();
    }

    /** A marker that stands for the others of the cell when checking similarity; null if empty. */
    public MapMarker getMarkertSample() {
        return markers.isEmpty() ? null : markers.get(0);
    }

    /**
     * @return The marker to show for this cell, or null for an empty cell.
     */
    public MapMarker getRepresentativeMarker(GoogleMap map) {
        if (markers.isEmpty()) {
            return null;
        }
        MapMarker marker = markers.size() == 1 ? markers.get(0) : new MapMarkerCluster(markers);
        if (forceSnapLocation) {
            marker.setPositionOverride(gridPosition.getLocationOnMapSnappedToCellCenter(map));
        } else if (markers.size() > 1) {
            // A cluster stands at the middle of its markers.
            double latitude = 0;
            double longitude = 0;
            for (MapMarker member : markers) {
                latitude += member.getPosition().latitude;
                longitude += member.getPosition().longitude;
            }
            marker.setPositionOverride(new LatLng(latitude / markers.size(), longitude / markers.size()));
        } else {
            marker.resetPositionOverride();
        }
        return marker;
    }
}
