package app.communication.requests;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Holds the payload of a successful legacy response as an array: a JSON array body is taken as
 * it is, a single object becomes a one-element array, and an empty body leaves responseData null.
 */
public class ResponseBuilder {

    public JSONArray responseData;

    ResponseBuilder(String body) throws JSONException {
        if (body == null || body.trim().isEmpty()) {
            return;
        }
        Object value = new JSONTokener(body).nextValue();
        if (value instanceof JSONArray) {
            responseData = (JSONArray) value;
        } else if (value instanceof JSONObject) {
            responseData = new JSONArray().put(value);
        } else {
            throw new JSONException("Unexpected response body: " + body);
        }
    }
}
