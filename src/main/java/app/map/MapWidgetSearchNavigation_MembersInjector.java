/*
 * A Dagger members injector for MapWidgetSearchNavigation. It holds one Provider for each of the
 * view's four @Inject fields. injectMembers takes a value from each provider and assigns it
 * directly to the matching protected field, which works because both classes are in the same
 * package. The static inject methods let single fields be set on their own.
 */
package app.map;

import app.features.QrCodeFeature;
import app.global.LocationDataProvider;
import app.tracking.TrackingManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class MapWidgetSearchNavigation_MembersInjector implements MembersInjector<MapWidgetSearchNavigation> {
  private final Provider<EventBus> busProvider;

  private final Provider<QrCodeFeature> qrCodeFeatureProvider;

  /**
   * Despite the name, this is the provider of the LocationDataProvider, matching the target
   * field's name.
   */
  private final Provider<LocationDataProvider> locationProvider;

  private final Provider<TrackingManager> trackingManagerProvider;

  public MapWidgetSearchNavigation_MembersInjector(Provider<EventBus> busProvider,
      Provider<QrCodeFeature> qrCodeFeatureProvider,
      Provider<LocationDataProvider> locationProvider,
      Provider<TrackingManager> trackingManagerProvider) {
    this.busProvider = busProvider;
    this.qrCodeFeatureProvider = qrCodeFeatureProvider;
    this.locationProvider = locationProvider;
    this.trackingManagerProvider = trackingManagerProvider;
  }

  /**
   * Factory that wraps the four providers in a new injector.
   */
  public static MembersInjector<MapWidgetSearchNavigation> create(
      Provider<EventBus> busProvider, Provider<QrCodeFeature> qrCodeFeatureProvider,
      Provider<LocationDataProvider> locationProvider,
      Provider<TrackingManager> trackingManagerProvider) {
    return new MapWidgetSearchNavigation_MembersInjector(busProvider, qrCodeFeatureProvider, locationProvider, trackingManagerProvider);
  }

  @Override
  public void injectMembers(MapWidgetSearchNavigation instance) {
    // Calls get() on each provider once per injection; whether a call returns a shared or a new
    // instance depends on how that type is bound.
    injectBus(instance, busProvider.get());
    injectQrCodeFeature(instance, qrCodeFeatureProvider.get());
    injectLocationProvider(instance, locationProvider.get());
    injectTrackingManager(instance, trackingManagerProvider.get());
  }

  /**
   * Assigns the protected field directly, with no null check on the value.
   */
  public static void injectBus(MapWidgetSearchNavigation instance, EventBus bus) {
    instance.bus = bus;
  }

  public static void injectQrCodeFeature(MapWidgetSearchNavigation instance,
      QrCodeFeature qrCodeFeature) {
    instance.qrCodeFeature = qrCodeFeature;
  }

  public static void injectLocationProvider(MapWidgetSearchNavigation instance,
      LocationDataProvider locationProvider) {
    instance.locationProvider = locationProvider;
  }

  public static void injectTrackingManager(MapWidgetSearchNavigation instance,
      TrackingManager trackingManager) {
    instance.trackingManager = trackingManager;
  }
}
