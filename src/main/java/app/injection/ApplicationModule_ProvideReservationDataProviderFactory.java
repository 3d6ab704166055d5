/*
 * Builds the ReservationDataProvider from four dependencies. The constructor stores the module
 * plus one Provider each for Context, ApiAdapter, EventBus and SharedPreferences. get draws a
 * value from every Provider and passes them with the module to the static
 * provideReservationDataProvider, which calls the module method and refuses null.
 */
package app.injection;

import android.content.Context;
import android.content.SharedPreferences;

import app.api.ApiAdapter;
import app.global.ReservationDataProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class ApplicationModule_ProvideReservationDataProviderFactory implements Factory<ReservationDataProvider> {
  private final ApplicationModule module;

  /**
   * The four Providers are only stored here, and none is asked until get runs, so their values are
   * resolved on each call rather than once.
   */
  private final Provider<Context> contextProvider;

  private final Provider<ApiAdapter> apiAdapterProvider;

  private final Provider<EventBus> busProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ApplicationModule_ProvideReservationDataProviderFactory(ApplicationModule module,
      Provider<Context> contextProvider, Provider<ApiAdapter> apiAdapterProvider,
      Provider<EventBus> busProvider, Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.apiAdapterProvider = apiAdapterProvider;
    this.busProvider = busProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public ReservationDataProvider get() {
    // Java evaluates the arguments left to right, so the Providers are asked in the order context,
    // apiAdapter, bus, sharedPreferences; if one of them throws, the later ones are not called and
    // no provider is built.
    return provideReservationDataProvider(module, contextProvider.get(), apiAdapterProvider.get(),
        busProvider.get(), sharedPreferencesProvider.get());
  }

  public static ApplicationModule_ProvideReservationDataProviderFactory create(
      ApplicationModule module, Provider<Context> contextProvider,
      Provider<ApiAdapter> apiAdapterProvider, Provider<EventBus> busProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    // The Provider parameters differ in type argument, so passing them to the constructor in a
    // different order would not compile.
    return new ApplicationModule_ProvideReservationDataProviderFactory(module, contextProvider,
        apiAdapterProvider, busProvider, sharedPreferencesProvider);
  }

  public static ReservationDataProvider provideReservationDataProvider(ApplicationModule instance,
      Context context, ApiAdapter apiAdapter, EventBus bus, SharedPreferences sharedPreferences) {
    // A null result from the module throws a NullPointerException with this message, so consumers
    // never receive null.
    return Preconditions.checkNotNull(
        instance.provideReservationDataProvider(context, apiAdapter, bus, sharedPreferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
