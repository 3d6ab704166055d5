/*
 * Fills all ten injected fields of a CurrentUserViewModel from stored providers. injectMembers
 * asks each provider once per call, in the order the fields are declared, and hands each value to
 * a static setter that assigns the field directly. The setters can also be called one at a time.
 * CurrentUserViewModel's constructor reads userDataProvider and registers with the bus right after
 * its component inject call, so those two fields must be set by then.
 */
package app.global;

import android.content.Context;

import app.ActivityAccessor;
import app.api.ApiAdapter;
import app.controller.vehicle.VehicleController;
import app.features.AfterRentalPictureFeature;

import com.sysarel.businesscomponents.configuration.FleetRemoteConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class CurrentUserViewModel_MembersInjector implements MembersInjector<CurrentUserViewModel> {
  /**
   * A Provider of UserDataProvider, not the data provider itself; reservationDataProvider and
   * locationDataProvider below are providers in the same way.
   */
  private final Provider<UserDataProvider> userDataProvider;

  private final Provider<ReservationDataProvider> reservationDataProvider;

  /**
   * Its value is what CurrentUserViewModel opens the after-rental picture with when a rental ends
   * and the fleet config enables it.
   */
  private final Provider<AfterRentalPictureFeature> afterRentalPictureFeatureProvider;

  private final Provider<Context> contextProvider;

  private final Provider<ApiAdapter> apiProvider;

  /**
   * The bus the model registers its Subscribe handlers with and posts EventActiveUserChanged on.
   */
  private final Provider<EventBus> busProvider;

  private final Provider<VehicleController> vehicleControllerProvider;

  private final Provider<FleetRemoteConfig> fleetConfigProvider;

  private final Provider<ActivityAccessor> activityAccessorProvider;

  private final Provider<LocationDataProvider> locationDataProvider;

  /**
   * Only stores the providers; nothing is resolved until injectMembers runs.
   */
  public CurrentUserViewModel_MembersInjector(Provider<UserDataProvider> userDataProvider,
      Provider<ReservationDataProvider> reservationDataProvider,
      Provider<AfterRentalPictureFeature> afterRentalPictureFeatureProvider,
      Provider<Context> contextProvider, Provider<ApiAdapter> apiProvider,
      Provider<EventBus> busProvider, Provider<VehicleController> vehicleControllerProvider,
      Provider<FleetRemoteConfig> fleetConfigProvider,
      Provider<ActivityAccessor> activityAccessorProvider,
      Provider<LocationDataProvider> locationDataProvider) {
    this.userDataProvider = userDataProvider;
    this.reservationDataProvider = reservationDataProvider;
    this.afterRentalPictureFeatureProvider = afterRentalPictureFeatureProvider;
    this.contextProvider = contextProvider;
    this.apiProvider = apiProvider;
    this.busProvider = busProvider;
    this.vehicleControllerProvider = vehicleControllerProvider;
    this.fleetConfigProvider = fleetConfigProvider;
    this.activityAccessorProvider = activityAccessorProvider;
    this.locationDataProvider = locationDataProvider;
  }

  public static MembersInjector<CurrentUserViewModel> create(
      Provider<UserDataProvider> userDataProvider,
      Provider<ReservationDataProvider> reservationDataProvider,
      Provider<AfterRentalPictureFeature> afterRentalPictureFeatureProvider,
      Provider<Context> contextProvider, Provider<ApiAdapter> apiProvider,
      Provider<EventBus> busProvider, Provider<VehicleController> vehicleControllerProvider,
      Provider<FleetRemoteConfig> fleetConfigProvider,
      Provider<ActivityAccessor> activityAccessorProvider,
      Provider<LocationDataProvider> locationDataProvider) {
    return new CurrentUserViewModel_MembersInjector(userDataProvider, reservationDataProvider,
        afterRentalPictureFeatureProvider, contextProvider, apiProvider, busProvider,
        vehicleControllerProvider, fleetConfigProvider, activityAccessorProvider,
        locationDataProvider);
  }

  @Override
  public void injectMembers(CurrentUserViewModel instance) {
    // If a get() throws, the fields before it are already set and the later ones keep their old
    // values, which in a fresh model is null.
    injectUserDataProvider(instance, userDataProvider.get());
    injectReservationDataProvider(instance, reservationDataProvider.get());
    injectAfterRentalPictureFeature(instance, afterRentalPictureFeatureProvider.get());
    injectContext(instance, contextProvider.get());
    injectApi(instance, apiProvider.get());
    injectBus(instance, busProvider.get());
    // vehicleController fetches the reservation's vehicle when the model's cached vehicle is
    // missing, belongs to another car or is refreshed.
    injectVehicleController(instance, vehicleControllerProvider.get());
    // fleetConfig decides whether an ended rental also opens the after-rental picture.
    injectFleetConfig(instance, fleetConfigProvider.get());
    injectActivityAccessor(instance, activityAccessorProvider.get());
    injectLocationDataProvider(instance, locationDataProvider.get());
  }

  /**
   * Direct field writes need CurrentUserViewModel's injected fields to stay non-private and in
   * app.global.
   */
  public static void injectUserDataProvider(CurrentUserViewModel instance,
      UserDataProvider userDataProvider) {
    instance.userDataProvider = userDataProvider;
  }

  public static void injectReservationDataProvider(CurrentUserViewModel instance,
      ReservationDataProvider reservationDataProvider) {
    instance.reservationDataProvider = reservationDataProvider;
  }

  /**
   * Replacing this field later changes which feature opens the after-rental picture for rentals
   * that end afterwards.
   */
  public static void injectAfterRentalPictureFeature(CurrentUserViewModel instance,
      AfterRentalPictureFeature afterRentalPictureFeature) {
    instance.afterRentalPictureFeature = afterRentalPictureFeature;
  }

  public static void injectContext(CurrentUserViewModel instance, Context context) {
    instance.context = context;
  }

  public static void injectApi(CurrentUserViewModel instance, ApiAdapter api) {
    instance.api = api;
  }

  /**
   * Setting only the bus this way doesn't register the model; registration happens in its
   * constructor.
   */
  public static void injectBus(CurrentUserViewModel instance, EventBus bus) {
    instance.bus = bus;
  }

  public static void injectVehicleController(CurrentUserViewModel instance,
      VehicleController vehicleController) {
    instance.vehicleController = vehicleController;
  }

  public static void injectFleetConfig(CurrentUserViewModel instance,
      FleetRemoteConfig fleetConfig) {
    instance.fleetConfig = fleetConfig;
  }

  public static void injectActivityAccessor(CurrentUserViewModel instance,
      ActivityAccessor activityAccessor) {
    instance.activityAccessor = activityAccessor;
  }

  public static void injectLocationDataProvider(CurrentUserViewModel instance,
      LocationDataProvider locationDataProvider) {
    instance.locationDataProvider = locationDataProvider;
  }
}
