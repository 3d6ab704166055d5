/*
 * Builds CustomerRepository values for the dependency graph: get() pulls a CustomerService from
 * the held provider and passes it through the static provideCustomerRepository, which calls the
 * ApiModule method and rejects null.
 */
package com.sysarel.fleetapi.di;

import com.sysarel.fleetapi.repository.CustomerRepository;
import com.sysarel.fleetapi.service.CustomerService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_ProvideCustomerRepositoryFactory implements Factory<CustomerRepository> {
  private final ApiModule module;

  private final Provider<CustomerService> customerServiceProvider;

  public ApiModule_ProvideCustomerRepositoryFactory(
      ApiModule module, Provider<CustomerService> customerServiceProvider) {
    this.module = module;
    this.customerServiceProvider = customerServiceProvider;
  }

  @Override
  public CustomerRepository get() {
    // No caching here, so every call reaches the module; DaggerApiComponent wraps this factory in
    // DoubleCheck to keep one instance.
    return provideCustomerRepository(module, customerServiceProvider.get());
  }

  public static ApiModule_ProvideCustomerRepositoryFactory create(
      ApiModule module, Provider<CustomerService> customerServiceProvider) {
    return new ApiModule_ProvideCustomerRepositoryFactory(module, customerServiceProvider);
  }

  /**
   * Usable without a factory instance; a null from the module raises NullPointerException carrying
   * the message below.
   */
  public static CustomerRepository provideCustomerRepository(
      ApiModule instance, CustomerService customerService) {
    return Preconditions.checkNotNull(
        instance.provideCustomerRepository(customerService),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
