/*
 * Loads all service notifications with a GET and turns the JSON array reply into
 * ServiceNotification objects on a ServiceNotificationResponse. requestAll sends the call, and the
 * overridden customResponseSetup converts the reply only when the response has that type, leaving
 * other responses untouched.
 */
package app.communication.requests;

import app.R;
import app.communication.HttpRequestBuilder;
import app.communication.responses.BaseResponse;
import app.communication.responses.ServiceNotificationResponse;
import app.model.ServiceNotification;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceNotificationRequest extends BaseRequest {

    public ServiceNotificationRequest() {
        super();
    }

    public void requestAll() {
        executeRequest(new HttpRequestBuilder(context.getString(R.string.url_sub_service_notification_list), context)
                .setOperationType(HttpRequestBuilder.HttpRequestOperationType.Get)
                .build(), ServiceNotificationResponse.class, false);
    }

    @Override
    protected void customResponseSetup(BaseResponse response, ResponseBuilder builder) throws JSONException {
        if (response instanceof ServiceNotificationResponse) {
            ServiceNotificationResponse serviceNotificationResponse = (ServiceNotificationResponse) response;
            // The list set by the response constructor is replaced with one sized to the reply.
            // Elements are parsed in order, and a malformed element throws JSONException out of
            // the method.
            serviceNotificationResponse.serviceNotificationList = new ArrayList<>(builder.responseData.length());
            int responseCount = builder.responseData.length();
            for (int i = 0; i < responseCount; i++) {
                JSONObject jsonObject = builder.responseData.getJSONObject(i);
                serviceNotificationResponse.serviceNotificationList.add(ServiceNotification.fromJSON(jsonObject));
            }
        }
    }
}
