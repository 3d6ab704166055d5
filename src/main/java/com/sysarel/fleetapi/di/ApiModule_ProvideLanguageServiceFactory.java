/*
 * Supplies LanguageService for dependency injection by resolving a Retrofit on each get() and
 * handing it to ApiModule.provideLanguageService via the static helper. The helper can be called
 * directly when a Retrofit is already at hand. Construction through create() or the constructor
 * stores references only. A null service from the module is turned into a NullPointerException.
 */
package com.sysarel.fleetapi.di;

import com.sysarel.fleetapi.service.LanguageService;
import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_ProvideLanguageServiceFactory implements Factory<LanguageService> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideLanguageServiceFactory(
      ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public LanguageService get() {
    return provideLanguageService(module, retrofitProvider.get());
  }

  public static ApiModule_ProvideLanguageServiceFactory create(
      ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideLanguageServiceFactory(module, retrofitProvider);
  }

  public static LanguageService provideLanguageService(ApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.provideLanguageService(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
