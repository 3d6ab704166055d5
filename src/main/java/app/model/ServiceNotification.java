package app.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message from the operator shown as a popup. A JSON null image reads as the text "null" and
 * means no image; an empty destination means no "read more" link.
 */
public class ServiceNotification implements Serializable {

    private int notificationId;
    private String title;
    private String message;
    private String imageURL;
    private String destinationURL;

    /**
     * notificationId, title and message are required and throw JSONException when missing.
     */
    public static ServiceNotification fromJSON(JSONObject json) throws JSONException {
        ServiceNotification notification = new ServiceNotification();
        notification.notificationId = json.getInt("notificationId");
        notification.title = json.getString("title");
        notification.message = json.getString("message");
        notification.imageURL = json.optString("imageURL", "null");
        notification.destinationURL = json.optString("destinationURL", "");
        return notification;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getDestinationURL() {
        return destinationURL;
    }
}
