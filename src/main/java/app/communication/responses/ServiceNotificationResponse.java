/*
 * Holds the parsed service notifications, starting from an empty list until the request's response
 * setup replaces it.
 */
package app.communication.responses;

import app.model.ServiceNotification;

import java.util.ArrayList;

public class ServiceNotificationResponse extends BaseResponse {

    public ArrayList<ServiceNotification> serviceNotificationList;

    public ServiceNotificationResponse() {
        super();
        serviceNotificationList = new ArrayList<>();
    }
}
