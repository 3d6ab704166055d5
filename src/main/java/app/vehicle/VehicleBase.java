package app.vehicle;

import app.vehicle.dto.VehicleDTO;

import com.google.android.gms.maps.model.LatLng;
import com.sysarel.fleetapi.model.Addon;
import com.sysarel.fleetapi.model.Damage;

import java.io.Serializable;
import java.util.List;

/**
 * A vehicle as the app's screens use it.
 */
public interface VehicleBase extends Serializable {

    long getVehicleId();

    long getTypeId();

    int getLocationId();

    String getLicensePlate();

    /**
     * Null when the vehicle has no known position.
     */
    LatLng getPosition();

    /**
     * The price per time unit as text; empty when the vehicle is priced per distance.
     */
    String getPricingTime();

    String getRefuelPin();

    /**
     * Fuel or charge in percent.
     */
    int getFuelLevel();

    /**
     * Street, zip code and city as one line; null when unknown.
     */
    String getAddress();

    List<Addon> getFleetAddons();

    List<Damage> getDamages();

    /**
     * Whether the vehicle can be rented at all, whatever its reservation state.
     */
    boolean isAvailable();

    boolean isGreetSupported();

    /**
     * True for an empty result, e.g. a lookup by an unknown id.
     */
    boolean isNull();

    VehicleDTO.ReservationState getReservationState();

    void setReservationState(VehicleDTO.ReservationState reservationState);

    /**
     * True when both describe the same vehicle in the same state.
     */
    boolean equalAttributes(VehicleBase other);
}
