/*
 * Sets four fields of a MapPathController from Providers stored at construction: the directions
 * API client, API adapter, context and event bus. injectMembers takes one value from each provider
 * in that order and passes it to the static inject method for that field, which assigns it
 * directly. create is a static shorthand for the constructor.
 */
package app.map;

import android.content.Context;

import app.api.ApiAdapter;

import com.sysarel.directionsapi.api.DirectionsAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class MapPathController_MembersInjector implements MembersInjector<MapPathController> {
  private final Provider<DirectionsAPI> directionsAPIProvider;

  private final Provider<ApiAdapter> apiAdapterProvider;

  private final Provider<Context> contextProvider;

  private final Provider<EventBus> busProvider;

  public MapPathController_MembersInjector(Provider<DirectionsAPI> directionsAPIProvider,
      Provider<ApiAdapter> apiAdapterProvider, Provider<Context> contextProvider,
      Provider<EventBus> busProvider) {
    this.directionsAPIProvider = directionsAPIProvider;
    this.apiAdapterProvider = apiAdapterProvider;
    this.contextProvider = contextProvider;
    this.busProvider = busProvider;
  }

  public static MembersInjector<MapPathController> create(
      Provider<DirectionsAPI> directionsAPIProvider, Provider<ApiAdapter> apiAdapterProvider,
      Provider<Context> contextProvider, Provider<EventBus> busProvider) {
    return new MapPathController_MembersInjector(directionsAPIProvider, apiAdapterProvider,
        contextProvider, busProvider);
  }

  @Override
  public void injectMembers(MapPathController instance) {
    // The order is fixed: directions API, adapter, context, then bus. If a provider throws in get,
    // injection stops and the later fields stay unset.
    injectDirectionsAPI(instance, directionsAPIProvider.get());
    injectApiAdapter(instance, apiAdapterProvider.get());
    injectContext(instance, contextProvider.get());
    injectBus(instance, busProvider.get());
  }

  public static void injectDirectionsAPI(MapPathController instance, DirectionsAPI directionsAPI) {
    // Assigns whatever it receives, null included, without any check.
    instance.directionsAPI = directionsAPI;
  }

  public static void injectApiAdapter(MapPathController instance, ApiAdapter apiAdapter) {
    instance.apiAdapter = apiAdapter;
  }

  public static void injectContext(MapPathController instance, Context context) {
    instance.context = context;
  }

  public static void injectBus(MapPathController instance, EventBus bus) {
    instance.bus = bus;
  }
}
