/*
 * Fills the four injectable fields of a LocationDataProvider (context, bus, api, fleetFormat) from
 * Dagger providers. The constructor and create only store the providers. injectMembers pulls one
 * value from each provider and assigns it through the matching static inject method. Each inject
 * method can also be called on its own to set a single field.
 */
package app.global;

import android.content.Context;

import app.api.ApiAdapter;

import com.sysarel.businesscomponents.util.FleetFormat;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class LocationDataProvider_MembersInjector implements MembersInjector<LocationDataProvider> {
  private final Provider<Context> contextProvider;

  private final Provider<EventBus> busProvider;

  private final Provider<ApiAdapter> apiProvider;

  private final Provider<FleetFormat> fleetFormatProvider;

  public LocationDataProvider_MembersInjector(Provider<Context> contextProvider,
      Provider<EventBus> busProvider, Provider<ApiAdapter> apiProvider,
      Provider<FleetFormat> fleetFormatProvider) {
    this.contextProvider = contextProvider;
    this.busProvider = busProvider;
    this.apiProvider = apiProvider;
    this.fleetFormatProvider = fleetFormatProvider;
  }

  public static MembersInjector<LocationDataProvider> create(Provider<Context> contextProvider,
      Provider<EventBus> busProvider, Provider<ApiAdapter> apiProvider,
      Provider<FleetFormat> fleetFormatProvider) {
    return new LocationDataProvider_MembersInjector(contextProvider, busProvider, apiProvider, fleetFormatProvider);
  }

  @Override
  public void injectMembers(LocationDataProvider instance) {
    // get() is called once per injection. The provider therefore decides whether separate
    // instances share a value. Fields are written in a fixed order: context, bus, api, then
    // fleetFormat.
    injectContext(instance, contextProvider.get());
    injectBus(instance, busProvider.get());
    injectApi(instance, apiProvider.get());
    injectFleetFormat(instance, fleetFormatProvider.get());
  }

  public static void injectContext(LocationDataProvider instance, Context context) {
    // Assigns the field directly with no null check. This needs the field to be visible from this
    // package.
    instance.context = context;
  }

  public static void injectBus(LocationDataProvider instance, EventBus bus) {
    instance.bus = bus;
  }

  public static void injectApi(LocationDataProvider instance, ApiAdapter api) {
    instance.api = api;
  }

  public static void injectFleetFormat(LocationDataProvider instance, FleetFormat fleetFormat) {
    instance.fleetFormat = fleetFormat;
  }
}
