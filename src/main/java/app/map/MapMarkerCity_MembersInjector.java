/*
 * Fills the fields of a MapMarkerCity. First come the context and graphic provider set through
 * MapMarker_MembersInjector, then the city marker's own bus. Each of the three providers is asked
 * once per injectMembers call.
 */
package app.map;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class MapMarkerCity_MembersInjector implements MembersInjector<MapMarkerCity> {
  private final Provider<Context> contextProvider;

  private final Provider<MapMarkerGraphicProvider> graphicProvider;

  private final Provider<EventBus> busProvider;

  public MapMarkerCity_MembersInjector(Provider<Context> contextProvider,
      Provider<MapMarkerGraphicProvider> graphicProvider, Provider<EventBus> busProvider) {
    this.contextProvider = contextProvider;
    this.graphicProvider = graphicProvider;
    this.busProvider = busProvider;
  }

  public static MembersInjector<MapMarkerCity> create(Provider<Context> contextProvider,
      Provider<MapMarkerGraphicProvider> graphicProvider, Provider<EventBus> busProvider) {
    return new MapMarkerCity_MembersInjector(contextProvider, graphicProvider, busProvider);
  }

  @Override
  public void injectMembers(MapMarkerCity instance) {
    // The two shared marker fields go through MapMarker_MembersInjector's setters; only bus has a
    // setter in this class.
    MapMarker_MembersInjector.injectContext(instance, contextProvider.get());
    MapMarker_MembersInjector.injectGraphicProvider(instance, graphicProvider.get());
    injectBus(instance, busProvider.get());
  }

  /**
   * Static, so the bus field can be set without an injector instance.
   */
  public static void injectBus(MapMarkerCity instance, EventBus bus) {
    instance.bus = bus;
  }
}
