/*
 * Fills the fields of a MapMarkerCluster: the context and graphic provider set through
 * MapMarker_MembersInjector, then the cluster's own bus, context and activityAccessor. The cluster
 * declares a context field of its own as well as the one the shared setter fills. So two Context
 * providers are held, one for each field.
 */
package app.map;

import android.content.Context;

import app.ActivityAccessor;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class MapMarkerCluster_MembersInjector implements MembersInjector<MapMarkerCluster> {
  private final Provider<Context> contextProvider;

  private final Provider<MapMarkerGraphicProvider> graphicProvider;

  private final Provider<EventBus> busProvider;

  /**
   * Supplies the cluster's own context field, which receiveClick reads for the display density.
   */
  private final Provider<Context> contextProvider2;

  private final Provider<ActivityAccessor> activityAccessorProvider;

  public MapMarkerCluster_MembersInjector(Provider<Context> contextProvider,
      Provider<MapMarkerGraphicProvider> graphicProvider, Provider<EventBus> busProvider,
      Provider<Context> contextProvider2, Provider<ActivityAccessor> activityAccessorProvider) {
    this.contextProvider = contextProvider;
    this.graphicProvider = graphicProvider;
    this.busProvider = busProvider;
    this.contextProvider2 = contextProvider2;
    this.activityAccessorProvider = activityAccessorProvider;
  }

  public static MembersInjector<MapMarkerCluster> create(Provider<Context> contextProvider,
      Provider<MapMarkerGraphicProvider> graphicProvider, Provider<EventBus> busProvider,
      Provider<Context> contextProvider2, Provider<ActivityAccessor> activityAccessorProvider) {
    return new MapMarkerCluster_MembersInjector(contextProvider, graphicProvider, busProvider,
        contextProvider2, activityAccessorProvider);
  }

  @Override
  public void injectMembers(MapMarkerCluster instance) {
    MapMarker_MembersInjector.injectContext(instance, contextProvider.get());
    MapMarker_MembersInjector.injectGraphicProvider(instance, graphicProvider.get());
    injectBus(instance, busProvider.get());
    // This writes the cluster's own context field, not the one set by MapMarker_MembersInjector
    // two lines above.
    injectContext(instance, contextProvider2.get());
    injectActivityAccessor(instance, activityAccessorProvider.get());
  }

  public static void injectBus(MapMarkerCluster instance, EventBus bus) {
    instance.bus = bus;
  }

  public static void injectContext(MapMarkerCluster instance, Context context) {
    instance.context = context;
  }

  /**
   * Static, like the other setters, so the field can be set without an injector instance.
   */
  public static void injectActivityAccessor(MapMarkerCluster instance,
      ActivityAccessor activityAccessor) {
    instance.activityAccessor = activityAccessor;
  }
}
