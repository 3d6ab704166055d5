package app.communication.responses;

import app.model.Reservation;

import java.util.ArrayList;

public class ReservationResponse extends BaseResponse {

    /**
     * Empty until parsing fills it, so readers never see null.
     */
    public ArrayList<Reservation> reservationList = new ArrayList<>();
}
