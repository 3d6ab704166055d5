/*
 * Supplies TerritoryService for dependency injection. get() resolves a Retrofit from its provider
 * when called and hands it to the static provideTerritoryService, which calls the module and
 * converts a null result into a NullPointerException. The constructor and create() only keep the
 * module and provider. The helper also serves callers that already hold a Retrofit.
 */
package com.sysarel.fleetapi.di;

import com.sysarel.fleetapi.service.TerritoryService;
import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_ProvideTerritoryServiceFactory implements Factory<TerritoryService> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideTerritoryServiceFactory(
      ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TerritoryService get() {
    return provideTerritoryService(module, retrofitProvider.get());
  }

  public static ApiModule_ProvideTerritoryServiceFactory create(
      ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideTerritoryServiceFactory(module, retrofitProvider);
  }

  public static TerritoryService provideTerritoryService(ApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.provideTerritoryService(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
