/*
 * Supplies CustomerService for dependency injection. Each get() pulls a Retrofit from its provider
 * and hands it to ApiModule.provideCustomerService through the static helper, which can also be
 * called with a ready Retrofit. Whether the same Retrofit comes back on each call depends on that
 * provider's scope, and the module marks Retrofit as a singleton. A null service triggers a
 * NullPointerException.
 */
package com.sysarel.fleetapi.di;

import com.sysarel.fleetapi.service.CustomerService;
import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_ProvideCustomerServiceFactory implements Factory<CustomerService> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideCustomerServiceFactory(
      ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CustomerService get() {
    return provideCustomerService(module, retrofitProvider.get());
  }

  public static ApiModule_ProvideCustomerServiceFactory create(
      ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideCustomerServiceFactory(module, retrofitProvider);
  }

  public static CustomerService provideCustomerService(ApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.provideCustomerService(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
