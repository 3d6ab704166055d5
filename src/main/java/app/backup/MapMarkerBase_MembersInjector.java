/*
 * Dagger member injector for MapMarkerBase: injectMembers asks each provider for one value and
 * writes it into the object's protected context and bus fields.
 */
package app.backup;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class MapMarkerBase_MembersInjector implements MembersInjector<MapMarkerBase> {
  private final Provider<Context> contextProvider;

  private final Provider<EventBus> busProvider;

  public MapMarkerBase_MembersInjector(Provider<Context> contextProvider, Provider<EventBus> busProvider) {
    this.contextProvider = contextProvider;
    this.busProvider = busProvider;
  }

  public static MembersInjector<MapMarkerBase> create(Provider<Context> contextProvider, Provider<EventBus> busProvider) {
    return new MapMarkerBase_MembersInjector(contextProvider, busProvider);
  }

  @Override
  public void injectMembers(MapMarkerBase instance) {
    injectContext(instance, contextProvider.get());
    injectBus(instance, busProvider.get());
  }

  /**
   * The static inject methods set the fields directly, so they can also be called on their own
   * without this object's providers.
   */
  public static void injectContext(MapMarkerBase instance, Context context) {
    instance.context = context;
  }

  public static void injectBus(MapMarkerBase instance, EventBus bus) {
    instance.bus = bus;
  }
}
