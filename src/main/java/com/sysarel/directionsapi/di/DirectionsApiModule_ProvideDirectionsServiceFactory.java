/*
 * Turns a Retrofit instance into a DirectionsService through module.provideDirectionsService.
 * get() pulls Retrofit from the stored provider at call time, not at construction, so creating
 * this factory builds nothing yet. A null service from the module raises NullPointerException with
 * the message below.
 */
package com.sysarel.directionsapi.di;

import com.sysarel.directionsapi.service.DirectionsService;
import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DirectionsApiModule_ProvideDirectionsServiceFactory implements Factory<DirectionsService> {
  private final DirectionsApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public DirectionsApiModule_ProvideDirectionsServiceFactory(
      DirectionsApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DirectionsService get() {
    // Each call resolves Retrofit again. Only the component's DoubleCheck wrapping makes repeated
    // calls reuse one Retrofit.
    return provideDirectionsService(module, retrofitProvider.get());
  }

  public static DirectionsApiModule_ProvideDirectionsServiceFactory create(
      DirectionsApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new DirectionsApiModule_ProvideDirectionsServiceFactory(module, retrofitProvider);
  }

  public static DirectionsService provideDirectionsService(DirectionsApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.provideDirectionsService(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
