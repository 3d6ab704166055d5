package app.data.models;

import android.content.Context;

import com.sysarel.customcomponents.extension.ContextKt;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An error reply of the backend, e.g. {"code":10840,"error":"…","key":"…"}.
 */
public class NetworkError {

    private static final String MESSAGE_PREFIX = "error_message_network_";

    private final int code;
    private final String key;
    private final String message;

    private NetworkError(int code, String key, String message) {
        this.code = code;
        this.key = key;
        this.message = message;
    }

    /**
     * The message is the app's text for the code (error_message_network_<code>) when there is
     * one, else the backend's. Null when the body is no such error.
     */
    public static NetworkError fromJson(String body, Context context) {
        if (body == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(body);
            if (!json.has("code")) {
                return null;
            }
            int code = json.getInt("code");
            String message = ContextKt.getStringIdentifier(context, MESSAGE_PREFIX + code, json.optString("error", ""));
            return new NetworkError(code, json.optString("key", null), message);
        } catch (JSONException e) {
            return null;
        }
    }

    public int getCode() {
        return code;
    }

    public String getKey() {
        return key;
    }

    public String getMessage() {
        return message;
    }
}
