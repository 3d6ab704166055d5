/*
 * Injects the twelve dependencies that MainActivity declares for field injection, taking each from
 * a Provider supplied at construction. The constructor or create only stores the providers.
 * injectMembers then calls get() on every provider once, in a fixed order, and hands each result
 * to the matching static inject method, which writes it straight into the activity's field. Those
 * static methods can also be called alone to set a single field, for example to place a test
 * double. The fields are written directly, so they must stay non-private and visible within
 * package app.
 */
package app;

import android.content.SharedPreferences;

import app.controller.vehicle.VehicleController;
import app.features.WebFeature;
import app.global.CurrentUserViewModel;
import app.global.DeepLinkManager;
import app.global.LocationDataProvider;
import app.global.ReservationDataProvider;
import app.topbar.TopBarView;
import app.tracking.TrackingManager;

import com.sysarel.businesscomponents.configuration.FleetConfiguration;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  /**
   * Supplies the EventBus written to MainActivity.bus. The injector holds providers rather than
   * instances, so nothing is fetched until injectMembers runs.
   */
  private final Provider<EventBus> busProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  private final Provider<ActivityAccessor> activityAccessorProvider;

  private final Provider<WebFeature> webFeatureProvider;

  private final Provider<CurrentUserViewModel> userViewModelProvider;

  private final Provider<LocationDataProvider> locationProvider;

  private final Provider<TopBarView.TopbarAccessor> topbarAccessorProvider;

  private final Provider<DeepLinkManager> deeplinkManagerProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<FleetConfiguration> configProvider;

  private final Provider<VehicleController> vehicleControllerProvider;

  private final Provider<ReservationDataProvider> reservationDataProvider;

  /**
   * Only stores the providers. None is called here, so building the injector costs nothing and has
   * no side effects from the bindings.
   */
  public MainActivity_MembersInjector(Provider<EventBus> busProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<ActivityAccessor> activityAccessorProvider, Provider<WebFeature> webFeatureProvider,
      Provider<CurrentUserViewModel> userViewModelProvider,
      Provider<LocationDataProvider> locationProvider,
      Provider<TopBarView.TopbarAccessor> topbarAccessorProvider,
      Provider<DeepLinkManager> deeplinkManagerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<FleetConfiguration> configProvider,
      Provider<VehicleController> vehicleControllerProvider,
      Provider<ReservationDataProvider> reservationDataProvider) {
    this.busProvider = busProvider;
    this.trackingManagerProvider = trackingManagerProvider;
    this.activityAccessorProvider = activityAccessorProvider;
    this.webFeatureProvider = webFeatureProvider;
    this.userViewModelProvider = userViewModelProvider;
    this.locationProvider = locationProvider;
    this.topbarAccessorProvider = topbarAccessorProvider;
    this.deeplinkManagerProvider = deeplinkManagerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.configProvider = configProvider;
    this.vehicleControllerProvider = vehicleControllerProvider;
    this.reservationDataProvider = reservationDataProvider;
  }

  /**
   * Static factory with the same parameter order as the constructor. Callers must pass the
   * providers in this order, because several share broad types and a swap would only be caught
   * where the types differ.
   */
  public static MembersInjector<MainActivity> create(Provider<EventBus> busProvider,
      Provider<TrackingManager> trackingManagerProvider,
      Provider<ActivityAccessor> activityAccessorProvider, Provider<WebFeature> webFeatureProvider,
      Provider<CurrentUserViewModel> userViewModelProvider,
      Provider<LocationDataProvider> locationProvider,
      Provider<TopBarView.TopbarAccessor> topbarAccessorProvider,
      Provider<DeepLinkManager> deeplinkManagerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<FleetConfiguration> configProvider,
      Provider<VehicleController> vehicleControllerProvider,
      Provider<ReservationDataProvider> reservationDataProvider) {
    return new MainActivity_MembersInjector(busProvider, trackingManagerProvider,
        activityAccessorProvider, webFeatureProvider, userViewModelProvider, locationProvider,
        topbarAccessorProvider, deeplinkManagerProvider, sharedPreferencesProvider, configProvider,
        vehicleControllerProvider, reservationDataProvider);
  }

  /**
   * Every call fetches a value from each provider anew, so injecting two activities gives each
   * whatever its provider returns at that moment. The values are not shared by this class.
   */
  @Override
  public void injectMembers(MainActivity instance) {
    // Providers are called in this order, so any side effects of resolving a binding happen in
    // this sequence. If a get() throws, the fields before it are already set and the ones after it
    // are left untouched.
    injectBus(instance, busProvider.get());
    injectTrackingManager(instance, trackingManagerProvider.get());
    injectActivityAccessor(instance, activityAccessorProvider.get());
    injectWebFeature(instance, webFeatureProvider.get());
    injectUserViewModel(instance, userViewModelProvider.get());
    injectLocationProvider(instance, locationProvider.get());
    injectTopbarAccessor(instance, topbarAccessorProvider.get());
    injectDeeplinkManager(instance, deeplinkManagerProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectConfig(instance, configProvider.get());
    injectVehicleController(instance, vehicleControllerProvider.get());
    injectReservationDataProvider(instance, reservationDataProvider.get());
  }

  /**
   * Plain field assignment with no null check. Passing null leaves the activity's field null.
   */
  public static void injectBus(MainActivity instance, EventBus bus) {
    instance.bus = bus;
  }

  public static void injectTrackingManager(MainActivity instance, TrackingManager trackingManager) {
    instance.trackingManager = trackingManager;
  }

  public static void injectActivityAccessor(MainActivity instance,
      ActivityAccessor activityAccessor) {
    instance.activityAccessor = activityAccessor;
  }

  public static void injectWebFeature(MainActivity instance, WebFeature webFeature) {
    instance.webFeature = webFeature;
  }

  public static void injectUserViewModel(MainActivity instance,
      CurrentUserViewModel userViewModel) {
    instance.userViewModel = userViewModel;
  }

  public static void injectLocationProvider(MainActivity instance,
      LocationDataProvider locationProvider) {
    instance.locationProvider = locationProvider;
  }

  public static void injectTopbarAccessor(MainActivity instance,
      TopBarView.TopbarAccessor topbarAccessor) {
    instance.topbarAccessor = topbarAccessor;
  }

  public static void injectDeeplinkManager(MainActivity instance,
      DeepLinkManager deeplinkManager) {
    instance.deeplinkManager = deeplinkManager;
  }

  public static void injectSharedPreferences(MainActivity instance,
      SharedPreferences sharedPreferences) {
    // SharedPreferences is injected as a whole object. Which preferences file it points to is
    // decided by the binding, not here.
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectConfig(MainActivity instance, FleetConfiguration config) {
    instance.config = config;
  }

  public static void injectVehicleController(MainActivity instance,
      VehicleController vehicleController) {
    instance.vehicleController = vehicleController;
  }

  public static void injectReservationDataProvider(MainActivity instance,
      ReservationDataProvider reservationDataProvider) {
    instance.reservationDataProvider = reservationDataProvider;
  }
}
