/*
 * Fills the fields of a MapMarkerCar. First come the context and graphic provider that
 * MapMarker_MembersInjector sets, then the car marker's own bus and api. Each of the four
 * providers is asked once per injectMembers call.
 */
package app.map;

import android.content.Context;

import app.api.ApiAdapter;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class MapMarkerCar_MembersInjector implements MembersInjector<MapMarkerCar> {
  private final Provider<Context> contextProvider;

  private final Provider<MapMarkerGraphicProvider> graphicProvider;

  private final Provider<EventBus> busProvider;

  private final Provider<ApiAdapter> apiProvider;

  public MapMarkerCar_MembersInjector(Provider<Context> contextProvider,
      Provider<MapMarkerGraphicProvider> graphicProvider, Provider<EventBus> busProvider,
      Provider<ApiAdapter> apiProvider) {
    this.contextProvider = contextProvider;
    this.graphicProvider = graphicProvider;
    this.busProvider = busProvider;
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<MapMarkerCar> create(Provider<Context> contextProvider,
      Provider<MapMarkerGraphicProvider> graphicProvider, Provider<EventBus> busProvider,
      Provider<ApiAdapter> apiProvider) {
    return new MapMarkerCar_MembersInjector(contextProvider, graphicProvider, busProvider,
        apiProvider);
  }

  @Override
  public void injectMembers(MapMarkerCar instance) {
    // These two fields are set through MapMarker_MembersInjector's static setters rather than
    // here, as this class has no setters for them.
    MapMarker_MembersInjector.injectContext(instance, contextProvider.get());
    MapMarker_MembersInjector.injectGraphicProvider(instance, graphicProvider.get());
    injectBus(instance, busProvider.get());
    injectApi(instance, apiProvider.get());
  }

  /**
   * Static, so a field can be set without an injector instance.
   */
  public static void injectBus(MapMarkerCar instance, EventBus bus) {
    instance.bus = bus;
  }

  public static void injectApi(MapMarkerCar instance, ApiAdapter api) {
    instance.api = api;
  }
}
