/*
 * Creates VehicleRepository objects: get() resolves a VehicleService from its provider and the
 * static provideVehicleRepository passes it to the ApiModule method, rejecting null.
 */
package com.sysarel.fleetapi.di;

import com.sysarel.fleetapi.repository.VehicleRepository;
import com.sysarel.fleetapi.service.VehicleService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_ProvideVehicleRepositoryFactory implements Factory<VehicleRepository> {
  private final ApiModule module;

  /**
   * Kept as a provider so the service is looked up only when a repository is requested.
   */
  private final Provider<VehicleService> vehicleServiceProvider;

  public ApiModule_ProvideVehicleRepositoryFactory(
      ApiModule module, Provider<VehicleService> vehicleServiceProvider) {
    this.module = module;
    this.vehicleServiceProvider = vehicleServiceProvider;
  }

  @Override
  public VehicleRepository get() {
    // Not cached here; DaggerApiComponent wraps this factory in DoubleCheck so the module is asked
    // once.
    return provideVehicleRepository(module, vehicleServiceProvider.get());
  }

  public static ApiModule_ProvideVehicleRepositoryFactory create(
      ApiModule module, Provider<VehicleService> vehicleServiceProvider) {
    return new ApiModule_ProvideVehicleRepositoryFactory(module, vehicleServiceProvider);
  }

  /**
   * A null return becomes NullPointerException with this message.
   */
  public static VehicleRepository provideVehicleRepository(ApiModule instance,
      VehicleService vehicleService) {
    return Preconditions.checkNotNull(
        instance.provideVehicleRepository(vehicleService),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
