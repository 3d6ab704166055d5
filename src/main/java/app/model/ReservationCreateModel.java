package app.model;

import app.vehicle.VehicleBase;

import java.io.Serializable;

/**
 * What a new reservation is made of: the vehicle, and the duration picked by the user (null when
 * none was picked).
 */
public class ReservationCreateModel implements Serializable {
    public VehicleBase vehicleBase;
    public Long reservationDurationSeconds;
}
