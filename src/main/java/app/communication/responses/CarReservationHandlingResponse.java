package app.communication.responses;

import app.communication.requests.CarReservationHandlingRequest;
import app.model.Reservation;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer to a reservation state change; requestType tells which change it answers.
 */
public class CarReservationHandlingResponse extends BaseResponse {

    public CarReservationHandlingRequest.CarReservationHandlingType requestType;

    public List<Reservation> reservationList = new ArrayList<>();
}
