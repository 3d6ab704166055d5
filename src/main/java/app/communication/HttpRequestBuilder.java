package app.communication;

import android.content.Context;
import android.net.Uri;

import app.R;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Builds a request of the legacy backend from a sub path resource (e.g. R.string.url_sub_...)
 * that is appended to R.string.url_api. Keys named by the R.string.url_param_key_* resources are
 * replaced in the sub path by the injected ids.
 */
public class HttpRequestBuilder {

    /**
     * GET sends the parameters as query string, POST as a JSON object body.
     */
    public enum HttpRequestOperationType {
        Get,
        Post
    }

    private final Context context;
    private String path;
    private HttpRequestOperationType operationType = HttpRequestOperationType.Get;
    private final Map<String, Object> parameters = new LinkedHashMap<>();

    public HttpRequestBuilder(String urlTemplate, Context context) {
        this.path = urlTemplate;
        this.context = context;
    }

    public HttpRequestBuilder setOperationType(HttpRequestOperationType operationType) {
        this.operationType = operationType;
        return this;
    }

    /**
     * Replaces every occurrence of the key in the sub path, e.g. ":userId" with 42.
     */
    public HttpRequestBuilder injectIdAsUrlSegment(String key, long id) {
        path = path.replace(key, String.valueOf(id));
        return this;
    }

    /**
     * A later value for the same key replaces the earlier one. Maps and lists become nested JSON.
     */
    public HttpRequestBuilder appendParameter(String key, Object value) {
        parameters.put(key, value);
        return this;
    }

    public HttpRequest build() {
        String url = context.getString(R.string.url_api) + path;
        if (operationType == HttpRequestOperationType.Get && !parameters.isEmpty()) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, Object> parameter : parameters.entrySet()) {
                builder.appendQueryParameter(parameter.getKey(), String.valueOf(parameter.getValue()));
            }
            url = builder.build().toString();
        }
        return new HttpRequest(operationType, url, new JSONObject(parameters));
    }

    /**
     * A built request; the url is the key under which RequestManager tracks it while it runs.
     */
    public static class HttpRequest {
        public final HttpRequestOperationType operationType;
        public final String url;
        public final JSONObject body;

        HttpRequest(HttpRequestOperationType operationType, String url, JSONObject body) {
            this.operationType = operationType;
            this.url = url;
            this.body = body;
        }
    }
}
