/*
 * Sets the event bus and context fields of a MapMarkerGraphicProvider from two Providers.
 * injectMembers reads each provider once, bus first, and hands the values to the static setters,
 * which assign them as given.
 */
package app.map;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class MapMarkerGraphicProvider_MembersInjector implements MembersInjector<MapMarkerGraphicProvider> {
  private final Provider<EventBus> eventBusProvider;

  private final Provider<Context> contextProvider;

  public MapMarkerGraphicProvider_MembersInjector(Provider<EventBus> eventBusProvider,
      Provider<Context> contextProvider) {
    this.eventBusProvider = eventBusProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<MapMarkerGraphicProvider> create(
      Provider<EventBus> eventBusProvider, Provider<Context> contextProvider) {
    return new MapMarkerGraphicProvider_MembersInjector(eventBusProvider, contextProvider);
  }

  @Override
  public void injectMembers(MapMarkerGraphicProvider instance) {
    // The graphic provider reads context in getMarkerGraphic and loadIcon, and eventBus in
    // finishLoading, so both fields must be set before any of those run.
    injectEventBus(instance, eventBusProvider.get());
    injectContext(instance, contextProvider.get());
  }

  public static void injectEventBus(MapMarkerGraphicProvider instance, EventBus eventBus) {
    instance.eventBus = eventBus;
  }

  public static void injectContext(MapMarkerGraphicProvider instance, Context context) {
    instance.context = context;
  }
}
