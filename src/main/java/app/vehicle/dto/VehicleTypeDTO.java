package app.vehicle.dto;

import app.vehicle.VehicleTypeBase;

import com.sysarel.fleetapi.model.VehicleType;

/**
 * A vehicle type of the fleet API; Gson stores it in the vehicle type persistence.
 */
public class VehicleTypeDTO implements VehicleTypeBase {

    private VehicleType vehicleType;

    /**
     * A type without data, used while nothing is stored.
     */
    public VehicleTypeDTO() {
    }

    public VehicleTypeDTO(VehicleType vehicleType) {
        this.vehicleType = vehicleType;
    }

    public VehicleType getVehicleType() {
        return vehicleType;
    }

    @Override
    public String getImageUrl(ImageType imageType) {
        if (vehicleType == null) {
            return null;
        }
        switch (imageType) {
            case DETAIL:
                return vehicleType.getDetailViewImageURL();
            default:
                return null;
        }
    }

    @Override
    public String getTitle() {
        return vehicleType == null ? null : vehicleType.getTitle();
    }
}
