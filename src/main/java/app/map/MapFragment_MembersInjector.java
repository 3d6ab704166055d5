/*
 * Sets the seven injected fields of a MapFragment from their providers. injectMembers asks each
 * Provider for a value once per call. It writes the values through the static inject methods,
 * which assign the protected fields directly because this class is in the fragment's package. No
 * value is checked for null here.
 */
package app.map;

import android.content.Context;

import app.api.ApiAdapter;
import app.controller.vehicle.VehicleController;
import app.features.QrCodeFeature;
import app.global.CurrentUserViewModel;
import app.global.LocationDataProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class MapFragment_MembersInjector implements MembersInjector<MapFragment> {
  private final Provider<EventBus> busProvider;

  private final Provider<ApiAdapter> apiProvider;

  private final Provider<Context> contextProvider;

  /**
   * Named like the field it fills; it supplies a LocationDataProvider.
   */
  private final Provider<LocationDataProvider> locationProvider;

  private final Provider<QrCodeFeature> qrCodeFeatureProvider;

  private final Provider<CurrentUserViewModel> userViewModelProvider;

  private final Provider<VehicleController> vehicleControllerProvider;

  /**
   * Providers are only stored here; none is asked for a value until injectMembers runs.
   */
  public MapFragment_MembersInjector(Provider<EventBus> busProvider,
      Provider<ApiAdapter> apiProvider, Provider<Context> contextProvider,
      Provider<LocationDataProvider> locationProvider,
      Provider<QrCodeFeature> qrCodeFeatureProvider,
      Provider<CurrentUserViewModel> userViewModelProvider,
      Provider<VehicleController> vehicleControllerProvider) {
    this.busProvider = busProvider;
    this.apiProvider = apiProvider;
    this.contextProvider = contextProvider;
    this.locationProvider = locationProvider;
    this.qrCodeFeatureProvider = qrCodeFeatureProvider;
    this.userViewModelProvider = userViewModelProvider;
    this.vehicleControllerProvider = vehicleControllerProvider;
  }

  /**
   * Each call builds a new injector around the given providers.
   */
  public static MembersInjector<MapFragment> create(Provider<EventBus> busProvider,
      Provider<ApiAdapter> apiProvider, Provider<Context> contextProvider,
      Provider<LocationDataProvider> locationProvider,
      Provider<QrCodeFeature> qrCodeFeatureProvider,
      Provider<CurrentUserViewModel> userViewModelProvider,
      Provider<VehicleController> vehicleControllerProvider) {
    return new MapFragment_MembersInjector(busProvider, apiProvider, contextProvider,
        locationProvider, qrCodeFeatureProvider, userViewModelProvider, vehicleControllerProvider);
  }

  @Override
  public void injectMembers(MapFragment instance) {
    // Each provider's get runs once for each injected fragment; whether that yields a shared
    // object or a new one depends on the provider.
    injectBus(instance, busProvider.get());
    injectApi(instance, apiProvider.get());
    injectContext(instance, contextProvider.get());
    injectLocationProvider(instance, locationProvider.get());
    injectQrCodeFeature(instance, qrCodeFeatureProvider.get());
    injectUserViewModel(instance, userViewModelProvider.get());
    injectVehicleController(instance, vehicleControllerProvider.get());
  }

  /**
   * The static setters let a single field be set without building an injector, as the marker
   * injectors do with MapMarker_MembersInjector.
   */
  public static void injectBus(MapFragment instance, EventBus bus) {
    instance.bus = bus;
  }

  public static void injectApi(MapFragment instance, ApiAdapter api) {
    instance.api = api;
  }

  public static void injectContext(MapFragment instance, Context context) {
    instance.context = context;
  }

  public static void injectLocationProvider(MapFragment instance,
      LocationDataProvider locationProvider) {
    instance.locationProvider = locationProvider;
  }

  public static void injectQrCodeFeature(MapFragment instance, QrCodeFeature qrCodeFeature) {
    instance.qrCodeFeature = qrCodeFeature;
  }

  public static void injectUserViewModel(MapFragment instance, CurrentUserViewModel userViewModel) {
    instance.userViewModel = userViewModel;
  }

  public static void injectVehicleController(MapFragment instance,
      VehicleController vehicleController) {
    instance.vehicleController = vehicleController;
  }
}
