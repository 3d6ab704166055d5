package app.communication.responses;

import app.model.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * Response class wrapping the results returned when requesting all locations from the back-end.
 *
 */
public class LocationResponse extends BaseResponse {

    public List<Location> locationList;

    /**
     * Starts with an empty list, so readers never see null if parsing adds nothing.
     */
    public LocationResponse() {
        super();
        locationList = new ArrayList<>();
    }
}
