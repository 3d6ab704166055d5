/*
 * Produces an AuthRepository by fetching an AuthService from its provider and handing it to
 * ApiModule.provideAuthRepository, refusing a null result.
 */
package com.sysarel.fleetapi.di;

import com.sysarel.fleetapi.repository.AuthRepository;
import com.sysarel.fleetapi.service.AuthService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_ProvideAuthRepositoryFactory implements Factory<AuthRepository> {
  private final ApiModule module;

  private final Provider<AuthService> authServiceProvider;

  public ApiModule_ProvideAuthRepositoryFactory(
      ApiModule module, Provider<AuthService> authServiceProvider) {
    this.module = module;
    this.authServiceProvider = authServiceProvider;
  }

  @Override
  public AuthRepository get() {
    // Asks the service provider and the module again on every call; sharing one repository is left
    // to a wrapper such as the DoubleCheck in DaggerApiComponent.
    return provideAuthRepository(module, authServiceProvider.get());
  }

  public static ApiModule_ProvideAuthRepositoryFactory create(
      ApiModule module, Provider<AuthService> authServiceProvider) {
    return new ApiModule_ProvideAuthRepositoryFactory(module, authServiceProvider);
  }

  /**
   * Throws NullPointerException with this message when the module returns null.
   */
  public static AuthRepository provideAuthRepository(ApiModule instance, AuthService authService) {
    return Preconditions.checkNotNull(
        instance.provideAuthRepository(authService),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
