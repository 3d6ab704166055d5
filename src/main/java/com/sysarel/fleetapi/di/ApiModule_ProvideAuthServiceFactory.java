/*
 * Supplies AuthService for dependency injection by taking a Retrofit from its provider and passing
 * it to the module's provideAuthService. The Retrofit is fetched inside each get(), not when the
 * factory is created, so the constructor and create() only keep references. The static helper
 * accepts a ready Retrofit directly. A null service from the module makes Preconditions throw a
 * NullPointerException.
 */
package com.sysarel.fleetapi.di;

import com.sysarel.fleetapi.service.AuthService;
import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_ProvideAuthServiceFactory implements Factory<AuthService> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideAuthServiceFactory(
      ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AuthService get() {
    return provideAuthService(module, retrofitProvider.get());
  }

  public static ApiModule_ProvideAuthServiceFactory create(
      ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideAuthServiceFactory(module, retrofitProvider);
  }

  public static AuthService provideAuthService(ApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.provideAuthService(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
