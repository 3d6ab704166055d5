/*
 * Adapts a PointOfInterest to MapMarker. The position comes straight from it, and the identifier
 * joins the title and position. The graphic tag and the badge use only the title, drawn in the
 * point-of-interest colour with the title as annotation.
 */
package app.map;

import app.R;
import app.model.PointOfInterest;
import app.panelview.PanelControllerPointOfInterestDetail;
import app.panelview.PanelFragment;

import com.google.android.gms.maps.model.LatLng;

/**
 * A point of interest on the map; it never clusters. A tap opens its detail panel.
 */
public class MapMarkerPointOfInterest extends MapMarker {

    private final PointOfInterest pointOfInterest;

    public MapMarkerPointOfInterest(PointOfInterest pointOfInterest) {
        this.pointOfInterest = pointOfInterest;
    }

    @Override
    public String getIdentifier() {
        // Joins the title with the position's string form, so two points with the same title at
        // different places get different identifiers.
        return "poi_" + pointOfInterest.getTitle() + pointOfInterest.getPosition();
    }

    @Override
    public String getMarkerGraphicTag() {
        // Uses the title alone, so points that share a title also share one cached image in
        // MapMarkerGraphicProvider, which caches by this tag.
        return "poi_" + pointOfInterest.getTitle();
    }

    @Override
    public MapMarkerGraphicProvider.MarkerGraphicBuilder getMarkerGraphicBuilder() {
        return new MapMarkerGraphicProvider.MarkerGraphicBuilder()
                .setColor(R.color.map_marker_point_of_interest)
                .addMapAnnotation(pointOfInterest.getTitle());
    }

    @Override
    public LatLng getPosition() {
        return pointOfInterest.getPosition();
    }

    @Override
    public boolean isSimilar(MapMarker otherMapMarker) {
        return false;
    }

    @Override
    public boolean receiveClick() {
        new PanelFragment.EventShow(new PanelControllerPointOfInterestDetail(pointOfInterest)).post();
        return true;
    }
}
