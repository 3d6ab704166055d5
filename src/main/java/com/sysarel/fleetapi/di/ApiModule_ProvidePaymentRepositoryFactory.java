/*
 * Creates PaymentRepository instances from a PaymentService: get() takes the service from the
 * provider, ApiModule.providePaymentRepository builds the repository, and a null return is
 * refused.
 */
package com.sysarel.fleetapi.di;

import com.sysarel.fleetapi.repository.PaymentRepository;
import com.sysarel.fleetapi.service.PaymentService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_ProvidePaymentRepositoryFactory implements Factory<PaymentRepository> {
  private final ApiModule module;

  private final Provider<PaymentService> paymentServiceProvider;

  public ApiModule_ProvidePaymentRepositoryFactory(
      ApiModule module, Provider<PaymentService> paymentServiceProvider) {
    this.module = module;
    this.paymentServiceProvider = paymentServiceProvider;
  }

  @Override
  public PaymentRepository get() {
    // Calls through to the provider and the module every time; reuse of one repository comes from
    // the DoubleCheck wrapper DaggerApiComponent places around it.
    return providePaymentRepository(module, paymentServiceProvider.get());
  }

  public static ApiModule_ProvidePaymentRepositoryFactory create(
      ApiModule module, Provider<PaymentService> paymentServiceProvider) {
    return new ApiModule_ProvidePaymentRepositoryFactory(module, paymentServiceProvider);
  }

  /**
   * Throws NullPointerException with the stated message if the module yields null.
   */
  public static PaymentRepository providePaymentRepository(ApiModule instance,
      PaymentService paymentService) {
    return Preconditions.checkNotNull(
        instance.providePaymentRepository(paymentService),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
