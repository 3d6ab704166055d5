package app.model;

import com.google.android.gms.maps.model.LatLng;

/**
 * A place shown on the map; Gson reads it from the points-of-interest list.
 */
public class PointOfInterest {

    private String title;
    private String address;
    private String description;
    private String detailImageUrl;
    private double lat;
    private double lon;

    public LatLng getPosition() {
        return new LatLng(lat, lon);
    }

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public String getDescription() {
        return description;
    }

    public String getDetailImageUrl() {
        return detailImageUrl;
    }
}
