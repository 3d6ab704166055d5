/*
 * Posts a named tracking event with a data payload to the event tracking endpoint, using plain
 * BaseResponse as the reply type.
 */
package app.communication.requests;

import app.R;
import app.communication.HttpRequestBuilder;
import app.communication.responses.BaseResponse;

public class TrackingRequest extends BaseRequest {

  public TrackingRequest() {
    super();
  }

  /**
   * data is handed to appendParameter as an Object, so its encoding is left to the request
   * builder.
   */
  public void sendTrackingData(String eventName, Object data) {
    String urlTemplate = context.getString(R.string.url_sub_track_event);
    this.executeRequest(
        new HttpRequestBuilder(urlTemplate, context)
            .setOperationType(HttpRequestBuilder.HttpRequestOperationType.Post)
            .appendParameter("eventName", eventName)
            .appendParameter("data", data)
            .build(), BaseResponse.class, false);

  }
}
