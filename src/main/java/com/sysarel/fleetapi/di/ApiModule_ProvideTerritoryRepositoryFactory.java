/*
 * Produces TerritoryRepository objects for the dependency graph: get() obtains a TerritoryService
 * from the held provider, and provideTerritoryRepository hands it to the ApiModule method and
 * rejects a null repository.
 */
package com.sysarel.fleetapi.di;

import com.sysarel.fleetapi.repository.TerritoryRepository;
import com.sysarel.fleetapi.service.TerritoryService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_ProvideTerritoryRepositoryFactory implements Factory<TerritoryRepository> {
  private final ApiModule module;

  private final Provider<TerritoryService> territoryServiceProvider;

  public ApiModule_ProvideTerritoryRepositoryFactory(
      ApiModule module, Provider<TerritoryService> territoryServiceProvider) {
    this.module = module;
    this.territoryServiceProvider = territoryServiceProvider;
  }

  @Override
  public TerritoryRepository get() {
    // The provider is consulted at each call rather than once in the constructor, so no service is
    // fetched until a repository is requested; caching is added by DoubleCheck in
    // DaggerApiComponent.
    return provideTerritoryRepository(module, territoryServiceProvider.get());
  }

  public static ApiModule_ProvideTerritoryRepositoryFactory create(
      ApiModule module, Provider<TerritoryService> territoryServiceProvider) {
    return new ApiModule_ProvideTerritoryRepositoryFactory(module, territoryServiceProvider);
  }

  public static TerritoryRepository provideTerritoryRepository(ApiModule instance,
      TerritoryService territoryService) {
    return Preconditions.checkNotNull(
        instance.provideTerritoryRepository(territoryService),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
