/*
 * Builds a UserAuthRepository from two services, a UserService and an AuthService, each resolved
 * from its own provider on every get() and passed to ApiModule.provideUserAuthRepository, whose
 * result must not be null.
 */
package com.sysarel.fleetapi.di;

import com.sysarel.fleetapi.repository.UserAuthRepository;
import com.sysarel.fleetapi.service.AuthService;
import com.sysarel.fleetapi.service.UserService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_ProvideUserAuthRepositoryFactory implements Factory<UserAuthRepository> {
  private final ApiModule module;

  private final Provider<UserService> userServiceProvider;

  private final Provider<AuthService> authServiceProvider;

  public ApiModule_ProvideUserAuthRepositoryFactory(ApiModule module,
      Provider<UserService> userServiceProvider, Provider<AuthService> authServiceProvider) {
    this.module = module;
    this.userServiceProvider = userServiceProvider;
    this.authServiceProvider = authServiceProvider;
  }

  @Override
  public UserAuthRepository get() {
    // The user service is resolved before the auth service; in DaggerApiComponent both providers
    // are the memoized ones also used for UserRepository and AuthRepository, so the services are
    // shared with them.
    return provideUserAuthRepository(module, userServiceProvider.get(), authServiceProvider.get());
  }

  public static ApiModule_ProvideUserAuthRepositoryFactory create(ApiModule module,
      Provider<UserService> userServiceProvider, Provider<AuthService> authServiceProvider) {
    return new ApiModule_ProvideUserAuthRepositoryFactory(module, userServiceProvider, authServiceProvider);
  }

  /**
   * NullPointerException with this message if the module returns null.
   */
  public static UserAuthRepository provideUserAuthRepository(ApiModule instance,
      UserService userService, AuthService authService) {
    return Preconditions.checkNotNull(
        instance.provideUserAuthRepository(userService, authService),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
