/*
 * Supplies ReservationService for dependency injection. The Retrofit comes from its provider at
 * each get() and goes to ApiModule.provideReservationService through the static helper, which
 * callers may also use with a Retrofit they already hold. A null service from the module throws a
 * NullPointerException. The constructor and create() store only the module and provider.
 */
package com.sysarel.fleetapi.di;

import com.sysarel.fleetapi.service.ReservationService;
import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_ProvideReservationServiceFactory implements Factory<ReservationService> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideReservationServiceFactory(
      ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ReservationService get() {
    return provideReservationService(module, retrofitProvider.get());
  }

  public static ApiModule_ProvideReservationServiceFactory create(
      ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideReservationServiceFactory(module, retrofitProvider);
  }

  public static ReservationService provideReservationService(ApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.provideReservationService(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
