/*
 * Fetches the full location list with a GET and converts each element of the JSON array reply into
 * a Location on a LocationResponse. requestAll sends the call, and customResponseSetup fills the
 * list only when the response is a LocationResponse.
 */
package app.communication.requests;

import app.R;
import app.communication.HttpRequestBuilder;
import app.communication.responses.BaseResponse;
import app.communication.responses.LocationResponse;
import app.model.Location;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationRequest extends BaseRequest {

    public LocationRequest() {
        super();
    }

    public void requestAll() {
        executeRequest(new HttpRequestBuilder(context.getString(R.string.url_sub_location_list), context)
                .setOperationType(HttpRequestBuilder.HttpRequestOperationType.Get)
                .build(), LocationResponse.class, false);
    }

    @Override
    protected void customResponseSetup(BaseResponse response, ResponseBuilder builder) throws JSONException {
        if (response instanceof LocationResponse) {
            LocationResponse locationResponse = (LocationResponse) response;
            // The list is replaced, sized to the array length and filled in array order. An empty
            // array gives an empty list, and any element that fails to parse aborts the setup with
            // JSONException.
            locationResponse.locationList = new ArrayList<>(builder.responseData.length());
            int responseCount = builder.responseData.length();
            for (int i = 0; i < responseCount; i++) {
                JSONObject jsonObject = builder.responseData.getJSONObject(i);
                locationResponse.locationList.add(Location.fromJSON(jsonObject));
            }
        }
    }
}
