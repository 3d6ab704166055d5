/*
 * Makes VehicleTypesPersistenceController instances backed by SharedPreferences. get() takes a
 * value from the provider and builds a new controller on every call; newInstance does the same
 * with preferences passed in directly.
 */
package app.controller.vehicle;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VehicleTypesPersistenceController_Factory implements Factory<VehicleTypesPersistenceController> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public VehicleTypesPersistenceController_Factory(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public VehicleTypesPersistenceController get() {
    // No caching: two calls give two controllers.
    return newInstance(sharedPreferencesProvider.get());
  }

  public static VehicleTypesPersistenceController_Factory create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new VehicleTypesPersistenceController_Factory(sharedPreferencesProvider);
  }

  public static VehicleTypesPersistenceController newInstance(SharedPreferences sharedPreferences) {
    return new VehicleTypesPersistenceController(sharedPreferences);
  }
}
