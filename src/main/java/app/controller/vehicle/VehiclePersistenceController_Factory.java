/*
 * Makes VehiclePersistenceController instances backed by SharedPreferences. get() asks the
 * provider each time and builds a new controller per call, so nothing is cached here; newInstance
 * builds one from a value already at hand.
 */
package app.controller.vehicle;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VehiclePersistenceController_Factory implements Factory<VehiclePersistenceController> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public VehiclePersistenceController_Factory(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public VehiclePersistenceController get() {
    // Each call yields a distinct controller.
    return newInstance(sharedPreferencesProvider.get());
  }

  public static VehiclePersistenceController_Factory create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new VehiclePersistenceController_Factory(sharedPreferencesProvider);
  }

  public static VehiclePersistenceController newInstance(SharedPreferences sharedPreferences) {
    return new VehiclePersistenceController(sharedPreferences);
  }
}
