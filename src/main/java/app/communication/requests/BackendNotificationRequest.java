/*
 * Posts after-open check results to the car check-up endpoint, with the empty
 * BackendNotificationResponse as the typed reply. sendHelmetCheck reads the current reservation
 * and after-open model from a CardViewModel and reports a failed helmet check only when the helmet
 * count is known and differs from two. sendNotification posts to the same endpoint with no
 * parameters.
 */
package app.communication.requests;

import app.R;
import app.cardview.CardViewModel;
import app.communication.HttpRequestBuilder;
import app.communication.responses.BaseResponse;
import app.model.Reservation;
import app.model.ReservationAfterOpenModel;

import timber.log.Timber;

public class BackendNotificationRequest extends BaseRequest {

    public BackendNotificationRequest() {
        super();
    }

    public void sendHelmetCheck(CardViewModel cardViewModel) {
        Reservation currentReservation = cardViewModel.getCurrentReservation();
        if (currentReservation == null) {
            Timber.e("Unable to send helmet check; reservation is null!");
            return;
        } else {
            ReservationAfterOpenModel afterOpenModel = cardViewModel.getAfterOpenCarModel();
            // A missing count or a count of exactly 2 counts as passed, so nothing is sent. A
            // count of 1 or 0 reaches the request, which always reports result false.
            if (afterOpenModel.helmetCount == null || afterOpenModel.helmetCount == 2) {
                return;
            }

            // A NullPointerException thrown while building or sending the request is logged and
            // not passed on to the caller.
            try {
                executeRequest(new HttpRequestBuilder(context.getString(R.string.url_sub_car_check_up_after_open), context)
                        .setOperationType(HttpRequestBuilder.HttpRequestOperationType.Post)
                        .appendParameter("type", "helmetCheck")
                        .appendParameter("result", "false")
                        .appendParameter("reservationId", currentReservation.getId()).build(),
                        BackendNotificationResponse.class, true);
            } catch (NullPointerException exc) {
                Timber.e(exc);
            }
        }
    }

    /**
     * Same endpoint and response type as the helmet check, but with no type, result or reservation
     * parameters.
     */
    public void sendNotification() {
        executeRequest(new HttpRequestBuilder(context.getString(R.string.url_sub_car_check_up_after_open), context)
                .setOperationType(HttpRequestBuilder.HttpRequestOperationType.Post)
                .build(), BackendNotificationResponse.class, true);
    }

    /**
     * Has no fields of its own and only gives executeRequest a concrete response class for this
     * endpoint.
     */
    public static class BackendNotificationResponse extends BaseResponse {
    }
}
