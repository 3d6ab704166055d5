/*
 * Supplies PaymentService for dependency injection. get() takes a Retrofit from its provider and
 * passes it to the static providePaymentService, which calls the module and throws a
 * NullPointerException if the result is null. The constructor and create() only store the module
 * and provider. The Retrofit is therefore not resolved until a service is first requested.
 */
package com.sysarel.fleetapi.di;

import com.sysarel.fleetapi.service.PaymentService;
import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_ProvidePaymentServiceFactory implements Factory<PaymentService> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvidePaymentServiceFactory(
      ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PaymentService get() {
    return providePaymentService(module, retrofitProvider.get());
  }

  public static ApiModule_ProvidePaymentServiceFactory create(
      ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvidePaymentServiceFactory(module, retrofitProvider);
  }

  public static PaymentService providePaymentService(ApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.providePaymentService(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
