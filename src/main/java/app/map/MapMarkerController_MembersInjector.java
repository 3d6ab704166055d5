/*
 * Fills four fields of a MapMarkerController from Providers stored at construction: the event bus,
 * context, location data provider and marker graphic provider. injectMembers takes one value from
 * each provider and passes it to the matching static inject method, which assigns the field
 * without any check. Each static method can also be called alone to set a single field.
 */
package app.map;

import android.content.Context;

import app.global.LocationDataProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class MapMarkerController_MembersInjector implements MembersInjector<MapMarkerController> {
  private final Provider<EventBus> busProvider;

  private final Provider<Context> contextProvider;

  private final Provider<LocationDataProvider> locationDataProvider;

  private final Provider<MapMarkerGraphicProvider> markerGraphicProvider;

  public MapMarkerController_MembersInjector(Provider<EventBus> busProvider,
      Provider<Context> contextProvider, Provider<LocationDataProvider> locationDataProvider,
      Provider<MapMarkerGraphicProvider> markerGraphicProvider) {
    this.busProvider = busProvider;
    this.contextProvider = contextProvider;
    this.locationDataProvider = locationDataProvider;
    this.markerGraphicProvider = markerGraphicProvider;
  }

  public static MembersInjector<MapMarkerController> create(Provider<EventBus> busProvider,
      Provider<Context> contextProvider, Provider<LocationDataProvider> locationDataProvider,
      Provider<MapMarkerGraphicProvider> markerGraphicProvider) {
    return new MapMarkerController_MembersInjector(busProvider, contextProvider,
        locationDataProvider, markerGraphicProvider);
  }

  @Override
  public void injectMembers(MapMarkerController instance) {
    // Each provider's get runs once per injectMembers call, in this order. If a get throws, the
    // fields that come later stay unset.
    injectBus(instance, busProvider.get());
    injectContext(instance, contextProvider.get());
    injectLocationDataProvider(instance, locationDataProvider.get());
    injectMarkerGraphicProvider(instance, markerGraphicProvider.get());
  }

  public static void injectBus(MapMarkerController instance, EventBus bus) {
    instance.bus = bus;
  }

  public static void injectContext(MapMarkerController instance, Context context) {
    instance.context = context;
  }

  public static void injectLocationDataProvider(MapMarkerController instance,
      LocationDataProvider locationDataProvider) {
    // The field is assigned directly, so it must stay non-private in MapMarkerController, which is
    // in the same package.
    instance.locationDataProvider = locationDataProvider;
  }

  public static void injectMarkerGraphicProvider(MapMarkerController instance,
      MapMarkerGraphicProvider markerGraphicProvider) {
    instance.markerGraphicProvider = markerGraphicProvider;
  }
}
