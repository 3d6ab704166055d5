// Stands in for com.rx2androidnetworking.Rx2ANRequest of Fast Android Networking's RxJava 2 module,
// which is not served; only the members the app calls, carried by OkHttp 4.
package com.rx2androidnetworking;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.RequestBuilder;
import com.androidnetworking.error.ANError;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.Map;

import okhttp3.CacheControl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A built request. Each subscription to one of its observables sends it once, on the
 * subscribing thread; an error status fails the observable with an ANError carrying the body.
 */
public class Rx2ANRequest {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final OkHttpClient client;
    private final Request request;

    private Rx2ANRequest(OkHttpClient client, Request request) {
        this.client = client;
        this.request = request;
    }

    public Observable<JSONObject> getJSONObjectObservable() {
        // A body that isn't JSON fails the observable with the raw JSONException; the real library
        // reports such a parse failure as an ANError.
        return Observable.fromCallable(() -> new JSONObject(execute()));
    }

    public Observable<JSONArray> getJSONArrayObservable() {
        return Observable.fromCallable(() -> new JSONArray(execute()));
    }

    private String execute() throws ANError {
        try (Response response = client.newCall(request).execute()) {
            String body = response.body() != null ? response.body().string() : "";
            if (!response.isSuccessful()) {
                throw new ANError(response.code(), body);
            }
            return body;
        } catch (IOException e) {
            throw new ANError(e);
        }
    }

    /**
     * Shared by the builders; every method returns the builder itself.
     */
    @SuppressWarnings("unchecked")
    public abstract static class Builder<B extends Builder<B>> implements RequestBuilder {
        final Request.Builder request;
        OkHttpClient client;

        Builder(String url) {
            request = new Request.Builder().url(url);
        }

        @Override
        public B addHeaders(String key, String value) {
            if (value != null) {
                request.addHeader(key, value);
            }
            return (B) this;
        }

        @Override
        public B addHeaders(Map<String, String> headerMap) {
            for (Map.Entry<String, String> header : headerMap.entrySet()) {
                addHeaders(header.getKey(), header.getValue());
            }
            return (B) this;
        }

        public B setOkHttpClient(OkHttpClient okHttpClient) {
            client = okHttpClient;
            return (B) this;
        }

        /**
         * The response is not stored in the client's cache.
         */
        public B doNotCacheResponse() {
            request.cacheControl(new CacheControl.Builder().noStore().build());
            return (B) this;
        }

        public Rx2ANRequest build() {
            return new Rx2ANRequest(client != null ? client : AndroidNetworking.getDefaultClient(), request.build());
        }
    }

    public static class GetRequestBuilder extends Builder<GetRequestBuilder> {
        GetRequestBuilder(String url) {
            super(url);
        }
    }

    public static class PostRequestBuilder extends Builder<PostRequestBuilder> {
        private RequestBody body = RequestBody.create(new byte[0], (MediaType) null);

        PostRequestBuilder(String url) {
            super(url);
        }

        public PostRequestBuilder addJSONObjectBody(JSONObject jsonObject) {
            body = RequestBody.create(jsonObject.toString(), JSON);
            return this;
        }

        @Override
        public Rx2ANRequest build() {
            request.post(body);
            return super.build();
        }
    }
}
