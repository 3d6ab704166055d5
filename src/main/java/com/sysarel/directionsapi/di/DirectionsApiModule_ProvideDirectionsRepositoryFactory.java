/*
 * Produces a DirectionsRepository from the module, taking the DirectionsService from a provider.
 * get() resolves the service first and then hands it to the module. Asking for the repository is
 * therefore what triggers building the service and, through it, Retrofit. The static
 * provideDirectionsRepository lets a caller supply a service directly.
 */
package com.sysarel.directionsapi.di;

import com.sysarel.directionsapi.repository.DirectionsRepository;
import com.sysarel.directionsapi.service.DirectionsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DirectionsApiModule_ProvideDirectionsRepositoryFactory implements Factory<DirectionsRepository> {
  private final DirectionsApiModule module;

  private final Provider<DirectionsService> directionsServiceProvider;

  public DirectionsApiModule_ProvideDirectionsRepositoryFactory(
      DirectionsApiModule module,
      Provider<DirectionsService> directionsServiceProvider) {
    this.module = module;
    this.directionsServiceProvider = directionsServiceProvider;
  }

  @Override
  public DirectionsRepository get() {
    // The service is resolved on every get(). If the provider were unscoped, each repository would
    // receive its own service.
    return provideDirectionsRepository(module, directionsServiceProvider.get());
  }

  public static DirectionsApiModule_ProvideDirectionsRepositoryFactory create(
      DirectionsApiModule module,
      Provider<DirectionsService> directionsServiceProvider) {
    return new DirectionsApiModule_ProvideDirectionsRepositoryFactory(module, directionsServiceProvider);
  }

  public static DirectionsRepository provideDirectionsRepository(
      DirectionsApiModule instance,
      DirectionsService directionsService) {
    // A null from the module throws NullPointerException with the message below instead of
    // returning null to the injector.
    return Preconditions.checkNotNull(
        instance.provideDirectionsRepository(directionsService),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
