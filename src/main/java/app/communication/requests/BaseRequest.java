/*
 * Sends one backend request through OkHttp and turns its outcome into a response object.
 * executeRequest builds the call from the HttpRequest's url, operation type and body, registers
 * the URL with RequestManager and enqueues it. The callback fills an instance of the response
 * class, through customResponseSetup on success or with an error otherwise. finish then
 * unregisters the URL and posts the response. All requests share one static client.
 */
package app.communication.requests;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import app.CarSharingApplication;
import app.R;
import app.communication.HttpRequestBuilder;
import app.communication.responses.BaseResponse;
import app.data.models.NetworkError;
import app.global.LocationDataProvider;
import app.global.TextProvider;
import app.global.UserDataProvider;
import app.injection.ApplicationModule;
import app.model.SpotcarError;
import app.model.UserAccount;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import timber.log.Timber;

/**
 * Base of the legacy backend requests. A request runs asynchronously; when it finishes, an
 * instance of the given response class is filled and posted on the event bus on the main thread.
 * Requests inject themselves on construction.
 */
public abstract class BaseRequest {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * Static, so every request shares one client and its connection pool; a connect, read or write
     * taking over 12 seconds ends in onFailure.
     */
    private static final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(12, TimeUnit.SECONDS)
            .readTimeout(12, TimeUnit.SECONDS)
            .writeTimeout(12, TimeUnit.SECONDS)
            .build();

    @Inject
    protected EventBus _eventBus;

    @Inject
    protected Context context;

    @Inject
    protected UserDataProvider userDataProvider;

    @Inject
    protected TextProvider textProvider;

    protected BaseRequest() {
        ApplicationModule.getComponent().inject(this);
    }

    /**
     * Sends the request with the current user's token.
     *
     * @param showErrorMessage whether a failure is also shown to the user as a toast
     */
    protected void executeRequest(HttpRequestBuilder.HttpRequest request,
                                  Class<? extends BaseResponse> responseClass,
                                  boolean showErrorMessage) {
        // Without a logged-in user the token is null, so the request goes out with no
        // Authorization header.
        UserAccount user = userDataProvider.getCurrentUser();
        executeRequest(request, responseClass, showErrorMessage, user != null ? user.getAccessTokenV1() : null);
    }

    protected void executeRequest(HttpRequestBuilder.HttpRequest request,
                                  Class<? extends BaseResponse> responseClass,
                                  boolean showErrorMessage,
                                  String accessToken) {
        Request.Builder builder = new Request.Builder()
                .url(request.url)
                .header("Accept", "application/json");
        // header() replaces any earlier value of the same name, so a locale header named Accept
        // would override the one set above.
        for (Map.Entry<String, String> header : LocationDataProvider.getLocaleHeader().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        // A null or empty token adds nothing; a token "abc" becomes "Bearer abc".
        if (accessToken != null && !accessToken.isEmpty()) {
            builder.header("Authorization", "Bearer " + accessToken);
        }
        // Only Post attaches the body; any other operation type leaves OkHttp's default, a GET
        // with no body.
        if (request.operationType == HttpRequestBuilder.HttpRequestOperationType.Post) {
            builder.post(RequestBody.create(request.body.toString(), JSON));
        }

        // Registered before the call is queued, so isRequestRunning reports it from this point
        // until finish unregisters it.
        CarSharingApplication.requestManager().registerRunningRequest(request.url);
        httpClient.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e(e);
                // Connection errors and timeouts become an UnexpectedError.
                finish(request.url, failedResponse(responseClass, new SpotcarError.UnexpectedError()), showErrorMessage);
            }

            @Override
            public void onResponse(Call call, Response httpResponse) throws IOException {
                String body;
                try {
                    // The body can be read only once; a missing body counts as "".
                    body = httpResponse.body() != null ? httpResponse.body().string() : "";
                } catch (IOException e) {
                    // A read failure takes the same path as a network failure; the return keeps
                    // finish from running twice.
                    onFailure(call, e);
                    return;
                }
                BaseResponse response;
                // isSuccessful covers status codes 200 to 299.
                if (httpResponse.isSuccessful()) {
                    response = successfulResponse(responseClass, body);
                } else {
                    // Null when the error body lacks a code or is not JSON, which falls back to
                    // UnexpectedError.
                    NetworkError networkError = NetworkError.fromJson(body, context);
                    response = failedResponse(responseClass, networkError != null
                            ? new SpotcarError(networkError.getCode(), networkError.getKey(), networkError.getMessage())
                            : new SpotcarError.UnexpectedError());
                }
                finish(request.url, response, showErrorMessage);
            }
        });
    }

    /**
     * Fills the response from the parsed payload. Does nothing here; subclasses read the payload
     * into their response types.
     */
    protected void customResponseSetup(BaseResponse response, ResponseBuilder builder) throws JSONException {
        Timber.d("No payload read for %s", response.getClass().getSimpleName());
    }

    private BaseResponse successfulResponse(Class<? extends BaseResponse> responseClass, String body) {
        BaseResponse response = newResponse(responseClass);
        try {
            // ResponseBuilder throws on a body that is neither a JSON array nor an object, and
            // subclasses may throw while reading it.
            customResponseSetup(response, new ResponseBuilder(body));
            // Set only after setup returns, so a response is never marked successful with a
            // half-read payload.
            response.setSuccess(true);
            return response;
        } catch (JSONException e) {
            // A payload that can't be read counts as a failed request.
            Timber.e(e);
            // A fresh instance replaces the partly filled one.
            return failedResponse(responseClass, new SpotcarError.UnexpectedError());
        }
    }

    private BaseResponse failedResponse(Class<? extends BaseResponse> responseClass, SpotcarError error) {
        BaseResponse response = newResponse(responseClass);
        response.setSuccess(false);
        response.error = error;
        return response;
    }

    private static BaseResponse newResponse(Class<? extends BaseResponse> responseClass) {
        try {
            // The response class needs an accessible no-arg constructor.
            return responseClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Response class needs a public no-arg constructor", e);
        }
    }

    /**
     * Unregisters the request and posts the response, both on the main thread.
     */
    private void finish(String url, BaseResponse response, boolean showErrorMessage) {
        // OkHttp callbacks run off the main thread; posting to the main looper lets the toast show
        // and makes subscribers and RequestManager listeners run on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            CarSharingApplication.requestManager().unregisterRunningRequest(url);
            if (!response.didSucceed() && showErrorMessage) {
                String message = response.error != null ? response.error.getMessage() : null;
                Toast.makeText(context, message != null ? message
                        : textProvider.getStr(R.string.error_message_network_unknown), Toast.LENGTH_LONG).show();
            }
            // Posted after the unregister, so a subscriber calling isRequestRunning already sees
            // this request as finished.
            _eventBus.post(response);
        });
    }
}
