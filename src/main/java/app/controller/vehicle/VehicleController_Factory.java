/*
 * Dagger factory that produces VehicleController instances from three providers: the fleet API,
 * the persistence controller for vehicle types and the one for vehicles. get pulls a value from
 * every provider on each call and passes them to newInstance, so no controller is cached here.
 * create wraps the providers in a new factory, and newInstance builds a controller from
 * dependencies that are already resolved.
 */
package app.controller.vehicle;

import app.vehicle.dto.VehicleDTO;
import app.vehicle.dto.VehicleTypeDTO;

import com.sysarel.fleetapi.api.FleetAPI;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VehicleController_Factory implements Factory<VehicleController> {
  private final Provider<FleetAPI> fleetAPIProvider;

  private final Provider<PersistenceController<VehicleTypeDTO>> vehicleTypesPersistenceControllerProvider;

  private final Provider<PersistenceController<VehicleDTO>> vehiclePersistenceControllerProvider;

  public VehicleController_Factory(Provider<FleetAPI> fleetAPIProvider,
      Provider<PersistenceController<VehicleTypeDTO>> vehicleTypesPersistenceControllerProvider,
      Provider<PersistenceController<VehicleDTO>> vehiclePersistenceControllerProvider) {
    this.fleetAPIProvider = fleetAPIProvider;
    this.vehicleTypesPersistenceControllerProvider = vehicleTypesPersistenceControllerProvider;
    this.vehiclePersistenceControllerProvider = vehiclePersistenceControllerProvider;
  }

  @Override
  public VehicleController get() {
    // Providers are read in constructor order: fleet API, then vehicle types, then vehicles.
    // Whether values are shared between calls depends on the providers, not on this factory.
    return newInstance(fleetAPIProvider.get(), vehicleTypesPersistenceControllerProvider.get(), vehiclePersistenceControllerProvider.get());
  }

  public static VehicleController_Factory create(Provider<FleetAPI> fleetAPIProvider,
      Provider<PersistenceController<VehicleTypeDTO>> vehicleTypesPersistenceControllerProvider,
      Provider<PersistenceController<VehicleDTO>> vehiclePersistenceControllerProvider) {
    return new VehicleController_Factory(fleetAPIProvider, vehicleTypesPersistenceControllerProvider, vehiclePersistenceControllerProvider);
  }

  // Calls the controller constructor directly, so code that already holds the three dependencies
  // can skip the providers.
  public static VehicleController newInstance(FleetAPI fleetAPI,
      PersistenceController<VehicleTypeDTO> vehicleTypesPersistenceController,
      PersistenceController<VehicleDTO> vehiclePersistenceController) {
    return new VehicleController(fleetAPI, vehicleTypesPersistenceController, vehiclePersistenceController);
  }
}
