package app.model;

/**
 * A place shown on the map; Gson reads it from the points-of-interest list.
 */
public class PointOfInterest {

    private String title;
    private String address;
    private String description;
    private String detailImageUrl;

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
