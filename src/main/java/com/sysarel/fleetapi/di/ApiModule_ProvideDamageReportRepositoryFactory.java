/*
 * Supplies DamageReportRepository objects: each get() resolves a DamageReportService from the
 * stored provider, passes it to ApiModule.provideDamageReportRepository and checks that the result
 * is not null.
 */
package com.sysarel.fleetapi.di;

import com.sysarel.fleetapi.repository.DamageReportRepository;
import com.sysarel.fleetapi.service.DamageReportService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_ProvideDamageReportRepositoryFactory implements Factory<DamageReportRepository> {
  private final ApiModule module;

  /**
   * Held as a provider, not a service, so the service is resolved only when get() runs.
   */
  private final Provider<DamageReportService> damageReportServiceProvider;

  public ApiModule_ProvideDamageReportRepositoryFactory(
      ApiModule module, Provider<DamageReportService> damageReportServiceProvider) {
    this.module = module;
    this.damageReportServiceProvider = damageReportServiceProvider;
  }

  @Override
  public DamageReportRepository get() {
    // Each call asks the provider and the module again; one shared repository only results when a
    // caller memoizes this factory, as DaggerApiComponent does.
    return provideDamageReportRepository(module, damageReportServiceProvider.get());
  }

  public static ApiModule_ProvideDamageReportRepositoryFactory create(
      ApiModule module, Provider<DamageReportService> damageReportServiceProvider) {
    return new ApiModule_ProvideDamageReportRepositoryFactory(module, damageReportServiceProvider);
  }

  public static DamageReportRepository provideDamageReportRepository(ApiModule instance,
      DamageReportService damageReportService) {
    return Preconditions.checkNotNull(
        instance.provideDamageReportRepository(damageReportService),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
