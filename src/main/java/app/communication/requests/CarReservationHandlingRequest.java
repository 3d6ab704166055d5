package app.communication.requests;

import android.content.Context;

import app.CarSharingApplication;
import app.R;
import app.communication.HttpRequestBuilder;
import app.communication.RequestManager;
import app.communication.responses.BaseResponse;
import app.communication.responses.CarReservationHandlingResponse;
import app.global.LocationDataProvider;
import app.injection.ApplicationModule;
import app.model.Reservation;
import app.model.ReservationCreateModel;
import app.model.UserAccount;

import com.google.android.gms.maps.model.LatLng;

import javax.inject.Inject;

import org.json.JSONException;

/**
 * Requests that change the state of the current user's reservation. Each answer arrives as a
 * CarReservationHandlingResponse whose requestType names the change. The ids travel in the body,
 * so the sub paths stay the URL signatures that RequestManager is asked about.
 */
public class CarReservationHandlingRequest extends BaseRequest {

    public enum CarReservationHandlingType {
        CreateReservation,
        UpdateReservation,
        LockCar,
        UnlockCar,
        OpenCar,
        CancelReservation
    }

    @Inject
    protected LocationDataProvider locationDataProvider;

    private CarReservationHandlingType requestType;

    public CarReservationHandlingRequest() {
        super();
        // The base constructor fills only the base fields.
        ApplicationModule.getComponent().inject(this);
    }

    /**
     * True while a reservation is being created, ended, locked, unlocked or opened.
     */
    public static boolean isReservationStateAlteringRequestRunning(Context context) {
        RequestManager requestManager = CarSharingApplication.requestManager();
        int[] signatures = {R.string.url_sub_reservation_begin, R.string.url_sub_reservation_end,
                R.string.url_sub_car_lock_begin, R.string.url_sub_car_lock_end,
                R.string.url_sub_car_open, R.string.url_sub_car_quick_open};
        for (int signature : signatures) {
            if (requestManager.isRequestRunning(context.getString(signature))) {
                return true;
            }
        }
        return false;
    }

    public void createReservation(ReservationCreateModel model) {
        HttpRequestBuilder builder = stateChange(CarReservationHandlingType.CreateReservation, R.string.url_sub_reservation_begin)
                .appendParameter("carId", model.vehicleBase.getVehicleId());
        // Without a picked duration the backend's default applies.
        if (model.reservationDurationSeconds != null) {
            builder.appendParameter("reservationDuration", model.reservationDurationSeconds);
        }
        executeRequest(builder.build(), CarReservationHandlingResponse.class, true);
    }

    /**
     * Fetches the reservation again, e.g. to follow its park mode and end time.
     */
    public void updateReservation(long reservationId) {
        requestType = CarReservationHandlingType.UpdateReservation;
        executeRequest(new HttpRequestBuilder(context.getString(R.string.url_sub_reservation_detail), context)
                .setOperationType(HttpRequestBuilder.HttpRequestOperationType.Get)
                .injectIdAsUrlSegment(context.getString(R.string.url_param_key_userId), user().getUserId())
                .injectIdAsUrlSegment(context.getString(R.string.url_param_key_reservationID), reservationId)
                .build(), CarReservationHandlingResponse.class, false);
    }

    public void lockCar() {
        executeRequest(currentReservation(CarReservationHandlingType.LockCar, R.string.url_sub_car_lock_begin).build(),
                CarReservationHandlingResponse.class, true);
    }

    public void unlockCar() {
        executeRequest(currentReservation(CarReservationHandlingType.UnlockCar, R.string.url_sub_car_lock_end).build(),
                CarReservationHandlingResponse.class, true);
    }

    /**
     * Cancels a reservation that was not opened, and ends the rental of an opened one.
     */
    public void cancelReservation() {
        executeRequest(currentReservation(CarReservationHandlingType.CancelReservation, R.string.url_sub_reservation_end).build(),
                CarReservationHandlingResponse.class, true);
    }

    /**
     * Sends the user's star rating (1 to 5) of a finished reservation.
     */
    public void rateReservation(long reservationId, int rating) {
        executeRequest(new HttpRequestBuilder(reservationPath(reservationId) + "/rating", context)
                .setOperationType(HttpRequestBuilder.HttpRequestOperationType.Post)
                .appendParameter("rating", rating)
                .build(), BaseResponse.class, false);
    }

    /**
     * Uploads the pictures taken after the rental, each a Base64 encoded JPEG.
     */
    public void sendAfterRentalPictures(long reservationId, String[] base64Pictures) {
        executeRequest(new HttpRequestBuilder(reservationPath(reservationId) + "/pictures", context)
                .setOperationType(HttpRequestBuilder.HttpRequestOperationType.Post)
                .appendParameter("pictures", base64Pictures)
                .build(), BaseResponse.class, false);
    }

    @Override
    protected void customResponseSetup(BaseResponse response, ResponseBuilder builder) throws JSONException {
        if (response instanceof CarReservationHandlingResponse) {
            CarReservationHandlingResponse handlingResponse = (CarReservationHandlingResponse) response;
            handlingResponse.requestType = requestType;
            for (int i = 0; builder.responseData != null && i < builder.responseData.length(); i++) {
                Reservation reservation = Reservation.fromJSON(builder.responseData.getJSONObject(i));
                // Reservations Gson can't read are left out rather than listed as null.
                if (reservation != null) {
                    handlingResponse.reservationList.add(reservation);
                }
            }
        }
    }

    /**
     * A POST to the sub path naming the user and, when known, the user's position.
     */
    private HttpRequestBuilder stateChange(CarReservationHandlingType type, int urlSubPath) {
        requestType = type;
        HttpRequestBuilder builder = new HttpRequestBuilder(context.getString(urlSubPath), context)
                .setOperationType(HttpRequestBuilder.HttpRequestOperationType.Post)
                .appendParameter("userId", user().getUserId());
        LatLng position = locationDataProvider.getUserPosition();
        if (position != null) {
            builder.appendParameter("lat", position.latitude)
                    .appendParameter("lon", position.longitude);
        }
        return builder;
    }

    private HttpRequestBuilder currentReservation(CarReservationHandlingType type, int urlSubPath) {
        return stateChange(type, urlSubPath).appendParameter("reservationId", user().getReservationId());
    }

    private String reservationPath(long reservationId) {
        return "/users/" + user().getUserId() + "/reservations/" + reservationId;
    }

    /**
     * Every request acts for the logged-in user; without one this is a caller error.
     */
    private UserAccount user() {
        UserAccount user = userDataProvider.getCurrentUser();
        if (user == null) {
            throw new IllegalStateException("User must be logged in to handle reservations!");
        }
        return user;
    }
}
