/*
 * Turns a LanguageService into a LanguageRepository through ApiModule.provideLanguageRepository;
 * get() resolves the service from its provider and the static helper enforces a non-null result.
 */
package com.sysarel.fleetapi.di;

import com.sysarel.fleetapi.repository.LanguageRepository;
import com.sysarel.fleetapi.service.LanguageService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_ProvideLanguageRepositoryFactory implements Factory<LanguageRepository> {
  private final ApiModule module;

  private final Provider<LanguageService> languageServiceProvider;

  public ApiModule_ProvideLanguageRepositoryFactory(
      ApiModule module, Provider<LanguageService> languageServiceProvider) {
    this.module = module;
    this.languageServiceProvider = languageServiceProvider;
  }

  @Override
  public LanguageRepository get() {
    // The service is fetched at call time, not at construction, and nothing is cached;
    // DaggerApiComponent adds DoubleCheck around this factory for a single instance.
    return provideLanguageRepository(module, languageServiceProvider.get());
  }

  public static ApiModule_ProvideLanguageRepositoryFactory create(
      ApiModule module, Provider<LanguageService> languageServiceProvider) {
    return new ApiModule_ProvideLanguageRepositoryFactory(module, languageServiceProvider);
  }

  /**
   * A null from the module ends in NullPointerException with the message below.
   */
  public static LanguageRepository provideLanguageRepository(ApiModule instance,
      LanguageService languageService) {
    return Preconditions.checkNotNull(
        instance.provideLanguageRepository(languageService),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
