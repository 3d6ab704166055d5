/*
 * Supplies VehicleService for dependency injection by resolving a Retrofit from its provider in
 * get() and passing it to ApiModule.provideVehicleService via the static helper. A null service
 * throws a NullPointerException with the message shown. The constructor and create() only store
 * the module and provider, and the helper can be called directly with a ready Retrofit.
 */
package com.sysarel.fleetapi.di;

import com.sysarel.fleetapi.service.VehicleService;
import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_ProvideVehicleServiceFactory implements Factory<VehicleService> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideVehicleServiceFactory(
      ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public VehicleService get() {
    return provideVehicleService(module, retrofitProvider.get());
  }

  public static ApiModule_ProvideVehicleServiceFactory create(
      ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideVehicleServiceFactory(module, retrofitProvider);
  }

  public static VehicleService provideVehicleService(ApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.provideVehicleService(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
