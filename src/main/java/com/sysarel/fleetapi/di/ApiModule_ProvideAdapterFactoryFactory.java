/*
 * Supplies the RxJava 2 call adapter factory from an ApiModule for dependency injection. get() and
 * the static provideAdapterFactory both call the module method and throw a NullPointerException
 * with the given message if it returns null. The constructor and create() only store the module.
 */
package com.sysarel.fleetapi.di;

import retrofit2.CallAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiModule_ProvideAdapterFactoryFactory implements Factory<CallAdapter.Factory> {
  private final ApiModule module;

  public ApiModule_ProvideAdapterFactoryFactory(ApiModule module) {
    this.module = module;
  }

  @Override
  public CallAdapter.Factory get() {
    return provideAdapterFactory(module);
  }

  public static ApiModule_ProvideAdapterFactoryFactory create(ApiModule module) {
    return new ApiModule_ProvideAdapterFactoryFactory(module);
  }

  public static CallAdapter.Factory provideAdapterFactory(ApiModule instance) {
    return Preconditions.checkNotNull(
        instance.provideAdapterFactory(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
