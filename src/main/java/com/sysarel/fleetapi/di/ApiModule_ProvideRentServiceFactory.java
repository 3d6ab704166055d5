/*
 * Supplies RentService for dependency injection by resolving a Retrofit from its provider inside
 * get() and passing it to ApiModule.provideRentService through the static helper. A null service
 * causes a NullPointerException with the message shown. The constructor and create() do no work
 * beyond keeping the module and provider, so the Retrofit is built only when requested.
 */
package com.sysarel.fleetapi.di;

import com.sysarel.fleetapi.service.RentService;
import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_ProvideRentServiceFactory implements Factory<RentService> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideRentServiceFactory(
      ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RentService get() {
    return provideRentService(module, retrofitProvider.get());
  }

  public static ApiModule_ProvideRentServiceFactory create(
      ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideRentServiceFactory(module, retrofitProvider);
  }

  public static RentService provideRentService(ApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.provideRentService(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
