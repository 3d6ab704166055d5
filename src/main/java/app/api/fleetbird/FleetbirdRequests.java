/*
 * Performs the app's fleet back-end HTTP calls on one shared OkHttpClient, which the constructor
 * builds with a User-Agent interceptor, a Chucker traffic recorder, 12-second timeouts and, when
 * one is given, a token-refresh authenticator. Most methods build an Rx2AndroidNetworking request
 * on that client. Where needed, getAuthenticatedRequest adds bearer-token headers. The JSON reply
 * is mapped to a model, and the work is subscribed on the io scheduler. Territories and damage
 * reports go through the passed FleetAPI instead. Damage reporting creates a report first and then
 * uploads its images, and the DamageReportHandler keeps the report id between calls.
 */
package app.api.fleetbird;

import android.content.Context;

import app.CarSharingApplication;
import app.R;
import app.api.PaymentGateway;
import app.api.PaymentMethod;
import app.api.wunder.WunderPaymentGateway;
import app.data.models.NetworkError;
import app.data.models.Response;
import app.data.models.Verification;
import app.global.LocationDataProvider;
import app.handler.DamageReportHandler;
import app.model.PointOfInterest;
import app.model.Reservation;
import app.util.StringUtils;

import com.androidnetworking.common.RequestBuilder;
import com.androidnetworking.error.ANError;
import com.chuckerteam.chucker.api.ChuckerCollector;
import com.chuckerteam.chucker.api.ChuckerInterceptor;
import com.chuckerteam.chucker.api.RetentionManager;
import com.github.davidmoten.rx2.RetryWhen;
import com.google.gson.Gson;
import com.rx2androidnetworking.Rx2AndroidNetworking;
import com.sysarel.fleetapi.api.FleetAPI;
import com.sysarel.fleetapi.api.TokenRefreshAuthenticator;
import com.sysarel.fleetapi.configuration.ApiConfiguration;
import com.sysarel.fleetapi.model.DamageReport;
import com.sysarel.fleetapi.model.Territory;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import javax.inject.Inject;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

@Deprecated
public final class FleetbirdRequests {

  static final Scheduler NETWORK_THREAD = Schedulers.io();
  /**
   * VERSION_1 makes getAuthenticatedRequest send the version-3 token; any other value, such as
   * VERSION_4, sends the default token.
   */
  private static final int VERSION_1 = 1;
  private static final int VERSION_4 = 4;
  private static final String USER_AGENT_HEADER = "User-Agent";
  private static final String USER_AGENT_HEADER_VALUE_PREFIX = "WF Android | v";
  private final OkHttpClient defaultHttpClient;
  private final Context context;
  private TokenRefreshAuthenticator authenticator;
  private ChuckerCollector collector;

  @Inject
  FleetbirdRequests(Context context, TokenRefreshAuthenticator authenticator) {
    this.context = context;
    this.authenticator = authenticator;

    // Stores the traffic captured by the ChuckerInterceptor added below and keeps it for one hour.
    collector = new ChuckerCollector(this.context,
        true,
        RetentionManager.Period.ONE_HOUR
    );

    // Interceptors run in the order they are added, so the User-Agent header is already on the
    // request when Chucker records it.
    OkHttpClient.Builder builder = new OkHttpClient()
        .newBuilder()
        .addInterceptor(chain -> {
          Request request = chain.request();
          request = request.newBuilder()
              .addHeader(USER_AGENT_HEADER,
                  USER_AGENT_HEADER_VALUE_PREFIX + "2.3.15-163")
              .build();
          return chain.proceed(request);
        })
        .addInterceptor(new ChuckerInterceptor(context, collector))
        .connectTimeout(12, TimeUnit.SECONDS)
        .readTimeout(12, TimeUnit.SECONDS)
        .writeTimeout(12, TimeUnit.SECONDS);

    // Without an authenticator the client has no refresh step, and a 401 response reaches the
    // caller unchanged.
    if (authenticator != null) {
      // A refreshed token is the signed-in user's new v4 token, also in the stored user.
      authenticator.setOnTokenRefresh(token -> {
        CarSharingApplication.userDataProvider().setAccessTokenV4(token);
        return Unit.INSTANCE;
      });
      builder.authenticator(authenticator);
    }
    // The client is built once and shared by every request of this instance, so all calls use the
    // same timeouts, interceptors and connection pool.
    defaultHttpClient = builder.build();
  }

  private String getApiUrl() {
    return context.getResources().getString(R.string.url_api);
  }

  private String getApiV4Url() {
    // Derives the v4 base by replacing a path segment: a url_api ending in /prod/v3.02 yields the
    // same host ending in /v4. If the segment is absent, the base is returned unchanged.
    return context.getResources().getString(R.string.url_api).replace("/prod/v3.02", "/v4");
  }

  Observable<Reservation> requestReservation(long userId, long reservationId, OnNetworkError
      errorListener) {
    // The Observable becomes a Flowable because the RetryWhen strategy works on Flowables; no
    // observeOn follows, so results are not moved to the main thread here.
    return getAuthenticatedRequest(
        Rx2AndroidNetworking.get(getApiUrl() + "/users/" + userId + "/reservations/" + reservationId), VERSION_1)
        .setOkHttpClient(defaultHttpClient)
        .build()
        .getJSONObjectObservable()
        .map(Reservation::fromJSON)
        .subscribeOn(NETWORK_THREAD)
        .toFlowable(BackpressureStrategy.BUFFER)
        .retryWhen(getRequestRetryStrategy(context, errorListener))
        .doOnNext(reservation -> {
        })
        .toObservable();
  }

  private <T extends RequestBuilder> T getAuthenticatedRequest(T requestBuilder, int version) {
    String tokenV3 = ApiConfiguration.INSTANCE.getAuthenticationToken(ApiConfiguration.ApiVersion.VERSION_3);
    // With no version-3 token the builder is returned without any of these headers, not even
    // Accept, so the request goes out unauthenticated.
    if (tokenV3 == null) {
      return requestBuilder;
    }
    String token = version == VERSION_1 ? tokenV3 : ApiConfiguration.INSTANCE.getAuthenticationToken();
    // The cast is unchecked because addHeaders is declared to return the base RequestBuilder type.
    return (T) requestBuilder.addHeaders("Accept", "application/json")
                          .addHeaders("http.useragent", System.getProperty("http.agent"))
                          .addHeaders("Authorization", "Bearer " + token)
                          .addHeaders(LocationDataProvider.getLocaleHeader());
  }

  /**
   * Allows up to seven retries after the first attempt. The first wait is two seconds, and each
   * later wait is 1.5 times the one before: 2 s, 3 s, 4.5 s and so on.
   */
  static Function<Flowable<? extends Throwable>, Flowable<Object>> getRequestRetryStrategy(
      Context context, OnNetworkError errorListener) {
    // Stop retrying once the server returned a parsable error that can be reported
    return RetryWhen.retryIf(throwable -> {
      if (throwable instanceof ANError) {
        ANError error = (ANError) throwable;
        NetworkError networkError = NetworkError.fromJson(error.getErrorBody(), context);
        // Reporting the error here ends retrying, so it then reaches the subscriber as onError;
        // with no listener, even a parsable error is retried.
        if (networkError != null && errorListener != null) {
          errorListener.onError(networkError);
          return false;
        }
      }

      return true;
    }).maxRetries(7)
      .exponentialBackoff(2, TimeUnit.SECONDS, 1.5)
      .build();
  }

  Observable<ArrayList<PointOfInterest>> requestPointsOfInterest() {
    // Sent without auth headers. Each array element is turned back into a string and parsed by
    // Gson, so an empty array gives an empty list, and an element that is not an object fails the
    // whole stream with a JSONException.
    return Rx2AndroidNetworking.get(getApiUrl() + "/pointsOfInterest")
        .setOkHttpClient(defaultHttpClient)
        .build()
        .getJSONArrayObservable()
        .map(response -> {
          ArrayList<PointOfInterest> pois = new ArrayList<>();
          for (int i = 0; i < response.length(); i++) {
            JSONObject responseObject = response.getJSONObject(i);
            PointOfInterest pointOfInterest =
                new Gson().fromJson(responseObject.toString(), PointOfInterest.class);
            pois.add(pointOfInterest);
          }
          return pois;
        })
        .subscribeOn(NETWORK_THREAD)
        .observeOn(AndroidSchedulers.mainThread());
  }

  public Observable<List<Territory>> requestTerritories(FleetAPI fleetApi) {
    // Delegates to the territory service of the passed FleetAPI and converts its result to an
    // Observable.
    return fleetApi.territory
        .getTerritories()
        .toObservable()
        .subscribeOn(AndroidSchedulers.mainThread());
  }

  Observable<Response> submitVerification(Verification verification) {
    // Both images travel as base64 strings in one JSON body. Any JSON reply counts as success and
    // becomes a SUCCESS Response with code 0, while request failures arrive as onError.
    return Observable.just(verification)
        .map(v -> {
          JSONObject jsonObject = new JSONObject();
          jsonObject.put("driversLicense", verification.getVideoVerificationLicenseBase64());
          jsonObject.put("faceVerification", verification.getVideoVerificationFaceBase64());
          return jsonObject;
        })
        .flatMap(jsonObject ->
            getAuthenticatedRequest(Rx2AndroidNetworking
                .post(getApiUrl() + "/uploadVerificationData")
                .addHeaders("Accept", "application/json")
                .addHeaders("http.useragent", System.getProperty("http.agent"))
                .addHeaders("Authorization",
                    "Bearer " + ApiConfiguration.INSTANCE.getAuthenticationToken(ApiConfiguration.ApiVersion.VERSION_3))
            .addHeaders(LocationDataProvider.getLocaleHeader())
            .setOkHttpClient(defaultHttpClient)
            .addJSONObjectBody(jsonObject), VERSION_1)
        .build()
        .getJSONObjectObservable())
        .map(
            new Function<JSONObject, Response>() {
              @Override public Response apply(JSONObject jsonObject) throws Exception {
                return new Response(Response.Status.SUCCESS, 0);
              }
            }
        )
        .map(o -> o)
        .subscribeOn(NETWORK_THREAD)
        .observeOn(AndroidSchedulers.mainThread());
  }

  Observable<Boolean> sendDamageReport(DamageReportHandler handler, FleetAPI api) {
    // A report with neither images nor a description is rejected here with false, and no request
    // is made.
    if (handler.getImageCacheFiles().isEmpty() && StringUtils.isNullOrEmpty(
        handler.getDamageDescription())) {
      Timber.e("Can not send Damage Report, because there are no images, nor a description"
          + " attached");
      return Observable.just(false);
    }

    DamageReport report =
        new DamageReport(null, null, handler.getDamageDescription(), null,
            handler.getVehicleBase().getVehicleId(), handler.getReservationId());

    // A report that already exists only needs its images uploaded
    if (handler.getDamageReportId() != 0) {
      return sendDamageImages(handler, api);
    }

    // Creation counts only when the status is CREATED, compared case-insensitively, and an id is
    // returned; any other reply gives false. switchMap chains the image upload onto the creation
    // reply.
    return api.damageReport
        .sendDamageReports(report)
        .toObservable()
        .switchMap(response -> {
          if (response.getStatus() != null && response.getStatus()
              .equalsIgnoreCase(ResponseStatus.CREATED.status)) {
            if (response.getData().getDamageReportId() != null) {
              if (handler.getImageCacheFiles().isEmpty()) {
                return Observable.just(true);
              }
              // Storing the id in the handler lets a repeat call skip creation: if a new report
              // gets id 42 and its image upload then returns false, the next call sends only the
              // images for report 42.
              handler.setDamageReportId(response.getData().getDamageReportId().intValue());
              return sendDamageImages(handler, api);
            }
          }

          return Observable.just(false);
        })
        .observeOn(AndroidSchedulers.mainThread());
  }

  private Observable<Boolean> sendDamageImages(DamageReportHandler handler, FleetAPI api) {
    // Id 0 means no report exists yet, so nothing is uploaded.
    if (handler.getDamageReportId() == 0l) {
      return Observable.just(false);
    }
    // The image list is copied into a new ArrayList before upload, and the result is true only
    // when the upload reply has status CREATED.
    return api.damageReport
        .sendImages(handler.getDamageReportId(), new ArrayList<>(handler.getImageCacheFiles()))
        .toObservable()
        .flatMap(response -> {
          if (response.getStatus() != null && response.getStatus()
              .equalsIgnoreCase(ResponseStatus.CREATED.status)) {
            return Observable.just(true);
          }
          return Observable.just(false);
        })
        .observeOn(AndroidSchedulers.mainThread());
  }

  Observable<PaymentGateway> getPaymentGateway(String paymentGateway) {
    // Sends only the locale header, with no bearer token. The first entry in data whose name
    // equals the argument is returned, so asking for stripe skips every other entry. If no entry
    // matches, the stream fails with an Exception that names the requested gateway.
    return Rx2AndroidNetworking
        .get(getApiV4Url() + "/config/payment-gateways")
        .addHeaders(LocationDataProvider.getLocaleHeader())
        .setOkHttpClient(defaultHttpClient)
        .build()
        .getJSONObjectObservable()
        .map(jsonObject -> new Gson().fromJson(
            jsonObject.getJSONArray("data").toString(), WunderPaymentGateway[].class))
        .map(gateways -> {
          for (WunderPaymentGateway gateway : gateways) {
            if (gateway.getName().equals(paymentGateway)) {
              return gateway;
            }
          }
          throw new Exception("Gateway not found for name: " + paymentGateway);
        })
        .map(gateway -> (PaymentGateway) gateway)
        .subscribeOn(NETWORK_THREAD)
        .observeOn(AndroidSchedulers.mainThread());
  }

  Observable<String> setupStripePaymentGateway() {
    // Emits data.clientSecret from the reply; a missing data object or clientSecret fails the
    // stream with a JSONException.
    return Rx2AndroidNetworking
        .get(getApiV4Url() + "/config/payment-gateways/stripe/setup")
        .addHeaders(LocationDataProvider.getLocaleHeader())
        .setOkHttpClient(defaultHttpClient)
        .build()
        .getJSONObjectObservable()
        .map(jsonObject -> jsonObject.getJSONObject("data").getString("clientSecret"))
        .subscribeOn(NETWORK_THREAD)
        .observeOn(AndroidSchedulers.mainThread());
  }

  Observable<Boolean> createPaymentMethod(PaymentMethod paymentMethod) {
    // The PaymentMethod is serialized by Gson and parsed again into a JSONObject; if that parse
    // throws, false is returned and no request is sent. Success needs a status exactly equal to
    // CREATED, case-sensitive unlike the damage-report checks, and the response is not cached.
    try {
      return getAuthenticatedRequest(Rx2AndroidNetworking
          .post(getApiV4Url() + "/payment-methods")
          .addJSONObjectBody(new JSONObject(new Gson().toJson(paymentMethod))), VERSION_4)
          .doNotCacheResponse()
          .setOkHttpClient(defaultHttpClient)
          .build()
          .getJSONObjectObservable()
          .map(jsonObject ->
              jsonObject != null &&
                  ResponseStatus.CREATED.status.equals(jsonObject.optString("status", "")))
          .subscribeOn(NETWORK_THREAD)
          .observeOn(AndroidSchedulers.mainThread());
    } catch (JSONException e) {
      return Observable.just(false);
    }
  }

  /**
   * Status string the server replies with for a newly created resource, compared against response
   * status fields.
   */
  private enum ResponseStatus {
    CREATED("CREATED");

    ResponseStatus(String status) {
      this.status = status;
    }

    private String status;
  }

  /**
   * Receives a server error parsed from the body of a failed request; getRequestRetryStrategy
   * calls it at most once per failed attempt.
   */
  interface OnNetworkError {
    void onError(NetworkError error);
  }
}
