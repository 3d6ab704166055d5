package app.vehicle.dto;

import app.vehicle.VehicleBase;

import com.google.android.gms.maps.model.LatLng;
import com.sysarel.fleetapi.model.Addon;
import com.sysarel.fleetapi.model.Damage;
import com.sysarel.fleetapi.model.Vehicle;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * A vehicle of the fleet API as VehicleBase. The reservation state starts as the backend reports
 * it and is then kept by the app; Gson stores the whole object in the vehicle persistence.
 */
public class VehicleDTO implements VehicleBase {

    /**
     * RESERVED and OPENED are the vehicle's reservation (the user's own when the vehicle is
     * available to them; another user's leaves it unavailable), and NOT_RESERVABLE a vehicle
     * that cannot be reserved at all.
     */
    public enum ReservationState {
        RESERVATION_STATE_FREE,
        RESERVATION_STATE_RESERVED,
        RESERVATION_STATE_OPENED,
        RESERVATION_STATE_NOT_RESERVABLE
    }

    private final Vehicle vehicle;
    private ReservationState reservationState;

    public VehicleDTO(Vehicle vehicle) {
        this.vehicle = vehicle;
        this.reservationState = stateOf(vehicle.getReservationState());
    }

    /**
     * The backend names the state without the prefix, e.g. "FREE"; anything else is not
     * reservable.
     */
    private static ReservationState stateOf(String backendState) {
        for (ReservationState state : ReservationState.values()) {
            if (state.name().equals("RESERVATION_STATE_" + backendState)) {
                return state;
            }
        }
        return ReservationState.RESERVATION_STATE_NOT_RESERVABLE;
    }

    public Vehicle getVehicle() {
        return vehicle;
    }

    @Override
    public long getVehicleId() {
        return vehicle.getCarId() != null ? vehicle.getCarId() : 0;
    }

    @Override
    public long getTypeId() {
        return vehicle.getVehicleTypeId() != null ? vehicle.getVehicleTypeId() : 0;
    }

    @Override
    public int getLocationId() {
        return vehicle.getLocationId() != null ? vehicle.getLocationId() : 0;
    }

    @Override
    public String getLicensePlate() {
        return vehicle.getLicencePlate();
    }

    @Override
    public LatLng getPosition() {
        if (vehicle.getLat() == null || vehicle.getLon() == null) {
            return null;
        }
        return new LatLng(vehicle.getLat(), vehicle.getLon());
    }

    @Override
    public String getPricingTime() {
        return vehicle.getPricingTime();
    }

    @Override
    public String getRefuelPin() {
        return vehicle.getRefuelPin();
    }

    @Override
    public int getFuelLevel() {
        Integer fuelLevel = vehicle == null ? null : vehicle.getFuelLevel();
        return fuelLevel == null ? 0 : fuelLevel;
    }

    @Override
    public String getAddress() {
        if (vehicle == null || vehicle.getAddress() == null) {
            return null;
        }
        StringBuilder text = new StringBuilder(vehicle.getAddress());
        String place = ((vehicle.getZipCode() == null ? "" : vehicle.getZipCode()) + " "
                + (vehicle.getCity() == null ? "" : vehicle.getCity())).trim();
        if (!place.isEmpty()) {
            text.append(", ").append(place);
        }
        return text.toString();
    }

    @Override
    public List<Addon> getFleetAddons() {
        return vehicle.getFleetAddons() != null ? vehicle.getFleetAddons() : Collections.emptyList();
    }

    @Override
    public List<Damage> getDamages() {
        return vehicle.getDamages() != null ? vehicle.getDamages() : Collections.emptyList();
    }

    @Override
    public boolean isAvailable() {
        return Boolean.TRUE.equals(vehicle.getAvailable());
    }

    @Override
    public boolean isGreetSupported() {
        return Boolean.TRUE.equals(vehicle.getGreetSupported());
    }

    @Override
    public boolean isNull() {
        return vehicle.getCarId() == null;
    }

    @Override
    public ReservationState getReservationState() {
        return reservationState;
    }

    @Override
    public void setReservationState(ReservationState reservationState) {
        this.reservationState = reservationState;
    }

    @Override
    public boolean equalAttributes(VehicleBase other) {
        return other instanceof VehicleDTO
                && Objects.equals(vehicle, ((VehicleDTO) other).vehicle)
                && reservationState == other.getReservationState();
    }

    /**
     * The same vehicle, whatever its state: equal ids are equal.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof VehicleDTO && ((VehicleDTO) o).getVehicleId() == getVehicleId();
    }

    @Override
    public int hashCode() {
        return Long.hashCode(getVehicleId());
    }
}
