/*
 * Supplies UserRepository instances by resolving a UserService from the stored provider and
 * passing it to ApiModule.provideUserRepository, refusing a null result.
 */
package com.sysarel.fleetapi.di;

import com.sysarel.fleetapi.repository.UserRepository;
import com.sysarel.fleetapi.service.UserService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_ProvideUserRepositoryFactory implements Factory<UserRepository> {
  private final ApiModule module;

  private final Provider<UserService> userServiceProvider;

  public ApiModule_ProvideUserRepositoryFactory(
      ApiModule module, Provider<UserService> userServiceProvider) {
    this.module = module;
    this.userServiceProvider = userServiceProvider;
  }

  @Override
  public UserRepository get() {
    // Each call goes back to the provider and module; the single shared repository comes from the
    // DoubleCheck wrapper in DaggerApiComponent.
    return provideUserRepository(module, userServiceProvider.get());
  }

  public static ApiModule_ProvideUserRepositoryFactory create(
      ApiModule module, Provider<UserService> userServiceProvider) {
    return new ApiModule_ProvideUserRepositoryFactory(module, userServiceProvider);
  }

  /**
   * Throws NullPointerException with the message below when the module returns null.
   */
  public static UserRepository provideUserRepository(ApiModule instance, UserService userService) {
    return Preconditions.checkNotNull(
        instance.provideUserRepository(userService),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
