package app.map;

import app.api.ApiAdapter;
import app.cardview.CardFragment;
import app.injection.ApplicationModule;
import app.vehicle.VehicleBase;
import app.vehicle.VehicleTypeBase;

import com.google.android.gms.maps.model.LatLng;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

/**
 * A vehicle on the map, drawn with the picture of its type. Vehicles cluster with each other; a
 * tap opens the vehicle's card.
 */
public class MapMarkerCar extends MapMarker {

    @Inject protected EventBus bus;
    @Inject protected ApiAdapter api;

    private final VehicleBase vehicle;

    public MapMarkerCar(VehicleBase vehicle) {
        ApplicationModule.getComponent().inject(this);
        this.vehicle = vehicle;
    }

    @Override
    public String getIdentifier() {
        return String.valueOf(vehicle.getVehicleId());
    }

    /** Vehicles of one type look alike and share their image. */
    @Override
    public String getMarkerGraphicTag() {
        return "car_type_" + vehicle.getTypeId();
    }

    @Override
    public MapMarkerGraphicProvider.MarkerGraphicBuilder getMarkerGraphicBuilder() {
        return new MapMarkerGraphicProvider.MarkerGraphicBuilder();
    }

    @Override
    public String getMarkerIconUrl() {
        VehicleTypeBase type = api.getVehicleType(vehicle.getTypeId());
        return type != null ? type.getImageUrl(VehicleTypeBase.ImageType.DETAIL) : null;
    }

    @Override
    public LatLng getPosition() {
        return vehicle.getPosition();
    }

    @Override
    public boolean isSimilar(MapMarker otherMapMarker) {
        return otherMapMarker instanceof MapMarkerCar;
    }

    @Override
    public boolean receiveClick() {
        bus.post(new CardFragment.EventShowVehicle(vehicle));
        return true;
    }
}
