/*
 * Supplies UserService for dependency injection. A Retrofit is taken from its provider on each
 * get() and passed to ApiModule.provideUserService through the static helper. That helper throws a
 * NullPointerException if the module returns null. The constructor and create() only record the
 * module and provider, so no Retrofit is built until needed.
 */
package com.sysarel.fleetapi.di;

import com.sysarel.fleetapi.service.UserService;
import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_ProvideUserServiceFactory implements Factory<UserService> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideUserServiceFactory(
      ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UserService get() {
    return provideUserService(module, retrofitProvider.get());
  }

  public static ApiModule_ProvideUserServiceFactory create(
      ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideUserServiceFactory(module, retrofitProvider);
  }

  public static UserService provideUserService(ApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.provideUserService(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
