/*
 * Yields RentRepository objects by resolving a RentService from its provider and handing it to
 * ApiModule.provideRentRepository, which must not return null.
 */
package com.sysarel.fleetapi.di;

import com.sysarel.fleetapi.repository.RentRepository;
import com.sysarel.fleetapi.service.RentService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_ProvideRentRepositoryFactory implements Factory<RentRepository> {
  private final ApiModule module;

  private final Provider<RentService> rentServiceProvider;

  public ApiModule_ProvideRentRepositoryFactory(
      ApiModule module, Provider<RentService> rentServiceProvider) {
    this.module = module;
    this.rentServiceProvider = rentServiceProvider;
  }

  @Override
  public RentRepository get() {
    // Nothing is stored between calls; every get() goes back to the provider and the module, and
    // DaggerApiComponent memoizes the result with DoubleCheck.
    return provideRentRepository(module, rentServiceProvider.get());
  }

  public static ApiModule_ProvideRentRepositoryFactory create(
      ApiModule module, Provider<RentService> rentServiceProvider) {
    return new ApiModule_ProvideRentRepositoryFactory(module, rentServiceProvider);
  }

  /**
   * A null result raises NullPointerException carrying this message.
   */
  public static RentRepository provideRentRepository(ApiModule instance, RentService rentService) {
    return Preconditions.checkNotNull(
        instance.provideRentRepository(rentService),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
