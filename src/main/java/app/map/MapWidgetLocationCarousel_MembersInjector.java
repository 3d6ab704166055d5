/*
 * Sets a MapWidgetLocationCarousel's location data provider and event bus fields from two
 * Providers. injectMembers reads each provider once, location data first, and assigns the values
 * through the static setters, which write the fields directly and can be used alone.
 */
package app.map;

import app.global.LocationDataProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class MapWidgetLocationCarousel_MembersInjector implements MembersInjector<MapWidgetLocationCarousel> {
  private final Provider<LocationDataProvider> locationDataProvider;

  private final Provider<EventBus> busProvider;

  public MapWidgetLocationCarousel_MembersInjector(
      Provider<LocationDataProvider> locationDataProvider, Provider<EventBus> busProvider) {
    this.locationDataProvider = locationDataProvider;
    this.busProvider = busProvider;
  }

  public static MembersInjector<MapWidgetLocationCarousel> create(
      Provider<LocationDataProvider> locationDataProvider, Provider<EventBus> busProvider) {
    return new MapWidgetLocationCarousel_MembersInjector(locationDataProvider, busProvider);
  }

  @Override
  public void injectMembers(MapWidgetLocationCarousel instance) {
    injectLocationDataProvider(instance, locationDataProvider.get());
    // If the bus provider throws here, the location data field has already been assigned but the
    // bus stays unset.
    injectBus(instance, busProvider.get());
  }

  public static void injectLocationDataProvider(MapWidgetLocationCarousel instance,
      LocationDataProvider locationDataProvider) {
    instance.locationDataProvider = locationDataProvider;
  }

  public static void injectBus(MapWidgetLocationCarousel instance, EventBus bus) {
    instance.bus = bus;
  }
}
