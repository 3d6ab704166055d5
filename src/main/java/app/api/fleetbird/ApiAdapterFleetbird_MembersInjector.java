/*
 * Fills the injected fields of ApiAdapterFleetbird from six providers. The providers are stored at
 * construction and only queried inside injectMembers, which takes one value from each and assigns
 * it through the matching static inject method. Those static methods can also set a single field
 * on their own. The direct field assignments compile because the adapter's fields are protected
 * and this class is in the same package.
 */
package app.api.fleetbird;

import app.controller.vehicle.PersistenceController;
import app.controller.vehicle.VehicleController;
import app.hudmessages.HudMessagesManager;
import app.vehicle.dto.VehicleDTO;
import app.vehicle.dto.VehicleTypeDTO;

import com.sysarel.fleetapi.api.FleetAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ApiAdapterFleetbird_MembersInjector implements MembersInjector<ApiAdapterFleetbird> {

  private final Provider<HudMessagesManager> hudMessagesManagerProvider;

  private final Provider<FleetAPI> fleetApiProvider;

  private final Provider<VehicleController> vehicleControllerProvider;

  private final Provider<PersistenceController<VehicleDTO>> vehiclePersistenceControllerProvider;

  private final Provider<PersistenceController<VehicleTypeDTO>> vehicleTypePersistenceControllerProvider;

  private final Provider<FleetbirdRequests> requestsProvider;

  /**
   * Only stores the providers and calls get() on none of them, so building the injector creates
   * none of the dependencies.
   */
  public ApiAdapterFleetbird_MembersInjector(Provider<HudMessagesManager> hudMessagesManagerProvider,
      Provider<FleetAPI> fleetApiProvider,
      Provider<VehicleController> vehicleControllerProvider,
      Provider<PersistenceController<VehicleDTO>> vehiclePersistenceControllerProvider,
      Provider<PersistenceController<VehicleTypeDTO>> vehicleTypePersistenceControllerProvider,
      Provider<FleetbirdRequests> requestsProvider) {
    this.hudMessagesManagerProvider = hudMessagesManagerProvider;
    this.fleetApiProvider = fleetApiProvider;
    this.vehicleControllerProvider = vehicleControllerProvider;
    this.vehiclePersistenceControllerProvider = vehiclePersistenceControllerProvider;
    this.vehicleTypePersistenceControllerProvider = vehicleTypePersistenceControllerProvider;
    this.requestsProvider = requestsProvider;
  }

  /**
   * Static factory that does the same as the constructor and takes the providers in the same
   * order.
   */
  public static MembersInjector<ApiAdapterFleetbird> create(
      Provider<HudMessagesManager> hudMessagesManagerProvider,
      Provider<FleetAPI> fleetApiProvider,
      Provider<VehicleController> vehicleControllerProvider,
      Provider<PersistenceController<VehicleDTO>> vehiclePersistenceControllerProvider,
      Provider<PersistenceController<VehicleTypeDTO>> vehicleTypePersistenceControllerProvider,
      Provider<FleetbirdRequests> requestsProvider) {
    return new ApiAdapterFleetbird_MembersInjector(hudMessagesManagerProvider, fleetApiProvider, vehicleControllerProvider, vehiclePersistenceControllerProvider, vehicleTypePersistenceControllerProvider, requestsProvider);
  }

  @Override
  public void injectMembers(ApiAdapterFleetbird instance) {
    // No setter reads another field, so the fixed order of these assignments does not change the
    // result.
    injectHudMessagesManager(instance, hudMessagesManagerProvider.get());
    injectFleetApi(instance, fleetApiProvider.get());
    injectVehicleController(instance, vehicleControllerProvider.get());
    injectVehiclePersistenceController(instance, vehiclePersistenceControllerProvider.get());
    injectVehicleTypePersistenceController(instance, vehicleTypePersistenceControllerProvider.get());
    injectRequests(instance, requestsProvider.get());
  }

  /**
   * Each static setter overwrites its field unconditionally, null included.
   */
  public static void injectHudMessagesManager(ApiAdapterFleetbird instance,
      HudMessagesManager hudMessagesManager) {
    instance.hudMessagesManager = hudMessagesManager;
  }

  public static void injectFleetApi(ApiAdapterFleetbird instance, FleetAPI fleetApi) {
    instance.fleetApi = fleetApi;
  }

  public static void injectVehicleController(ApiAdapterFleetbird instance,
      VehicleController vehicleController) {
    instance.vehicleController = vehicleController;
  }

  public static void injectVehiclePersistenceController(ApiAdapterFleetbird instance,
      PersistenceController<VehicleDTO> vehiclePersistenceController) {
    instance.vehiclePersistenceController = vehiclePersistenceController;
  }

  public static void injectVehicleTypePersistenceController(ApiAdapterFleetbird instance,
      PersistenceController<VehicleTypeDTO> vehicleTypePersistenceController) {
    instance.vehicleTypePersistenceController = vehicleTypePersistenceController;
  }

  /**
   * Accepts any Object and casts it, so a value that is not a FleetbirdRequests throws
   * ClassCastException here.
   */
  public static void injectRequests(ApiAdapterFleetbird instance, Object requests) {
    instance.requests = (FleetbirdRequests) requests;
  }
}
