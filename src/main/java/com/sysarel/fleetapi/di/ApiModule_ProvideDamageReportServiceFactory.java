/*
 * Supplies DamageReportService for dependency injection. get() resolves a Retrofit from its
 * provider at call time and passes it, with the stored module, to the static
 * provideDamageReportService. That helper calls the module and rejects a null result with a
 * NullPointerException carrying the message shown. The constructor and create() only keep the
 * module and provider, so nothing is built until get() runs.
 */
package com.sysarel.fleetapi.di;

import com.sysarel.fleetapi.service.DamageReportService;
import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_ProvideDamageReportServiceFactory implements Factory<DamageReportService> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideDamageReportServiceFactory(
      ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DamageReportService get() {
    return provideDamageReportService(module, retrofitProvider.get());
  }

  public static ApiModule_ProvideDamageReportServiceFactory create(
      ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideDamageReportServiceFactory(module, retrofitProvider);
  }

  public static DamageReportService provideDamageReportService(ApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.provideDamageReportService(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
