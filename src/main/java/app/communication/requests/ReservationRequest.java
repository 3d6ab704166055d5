/*
 * Builds reservation API calls for the logged-in user: fetching one reservation, optionally with a
 * hardware authorization refresh, and fetching the reservation history. Both calls put the current
 * user's id into the URL through user(), which throws if nobody is logged in, so they are only
 * usable after login. customResponseSetup parses replies into a ReservationResponse with one
 * Reservation per element of the response array.
 */
package app.communication.requests;

import app.CarSharingApplication;
import app.R;
import app.communication.HttpRequestBuilder;
import app.communication.responses.BaseResponse;
import app.communication.responses.ReservationResponse;
import app.model.Reservation;
import app.model.UserAccount;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request class for reservation specific API requests.
 *
 */
@Deprecated
public class ReservationRequest extends BaseRequest {

    public ReservationRequest() {
        super();
    }

    /**
     * Request a single reservation of the current user.
     */
    public void requestReservation(Integer reservationId) {
        this.requestReservation(reservationId, false);
    }

    /**
     * refreshHardwareAuth is sent as a parameter with the text true or false. The one-argument
     * overload passes false.
     */
    public void requestReservation(Integer reservationId, boolean refreshHardwareAuth) {
        String urlTemplate = context.getString(R.string.url_sub_reservation_detail);
        this.executeRequest(new HttpRequestBuilder(urlTemplate, context)
                .setOperationType(HttpRequestBuilder.HttpRequestOperationType.Get)
                .injectIdAsUrlSegment(context.getString(R.string.url_param_key_userId), user().getUserId())
                .injectIdAsUrlSegment(context.getString(R.string.url_param_key_reservationID), reservationId)
                .appendParameter("refreshHardwareAuth", refreshHardwareAuth ? "true" : "false")
                .build(), ReservationResponse.class, false);
    }

    /**
     * Request all reservations for the current user.
     */
    public void requestReservationHistory() {
        // History uses POST rather than GET and passes true as the final executeRequest flag,
        // unlike the single-reservation lookup.
        String urlTemplate = context.getString(R.string.url_sub_reservation_history_list);
        this.executeRequest(new HttpRequestBuilder(urlTemplate, context)
                .setOperationType(HttpRequestBuilder.HttpRequestOperationType.Post)
                .injectIdAsUrlSegment(context.getString(R.string.url_param_key_userId), user().getUserId())
                .build(), ReservationResponse.class, true);
    }

    /**
     * Reads the current user from the application's user data provider on every call. It throws
     * IllegalStateException when that user is null, before any request is built.
     */
    private UserAccount user() {
        UserAccount user = CarSharingApplication.userDataProvider().getCurrentUser();
        if(user == null) {
            throw new IllegalStateException("User must be logged in to request reservations!");
        }
        return user;
    }

    @Override
    protected void customResponseSetup(BaseResponse response, ResponseBuilder builder) throws JSONException {
        if (response instanceof ReservationResponse) {
            ReservationResponse reservationResponse = (ReservationResponse) response;
            reservationResponse.reservationList = new ArrayList<>(builder.responseData.length());
            // The array length is read once and each element is converted in order, so an empty
            // array yields an empty list.
            for (Integer i = 0, count = builder.responseData.length(); i < count; i++) {
                JSONObject jsonObject = builder.responseData.getJSONObject(i);
                reservationResponse.reservationList.add(Reservation.fromJSON(jsonObject));
            }
        }
    }
    
}
