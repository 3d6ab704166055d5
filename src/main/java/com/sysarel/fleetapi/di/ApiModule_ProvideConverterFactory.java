/*
 * Supplies the Gson converter factory from an ApiModule for dependency injection. The factory
 * depends on nothing but the module. get() delegates to the static provideConverter, which turns a
 * null result into a NullPointerException, and create() only stores the module.
 */
package com.sysarel.fleetapi.di;

import retrofit2.converter.gson.GsonConverterFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiModule_ProvideConverterFactory implements Factory<GsonConverterFactory> {
  private final ApiModule module;

  public ApiModule_ProvideConverterFactory(ApiModule module) {
    this.module = module;
  }

  @Override
  public GsonConverterFactory get() {
    return provideConverter(module);
  }

  public static ApiModule_ProvideConverterFactory create(ApiModule module) {
    return new ApiModule_ProvideConverterFactory(module);
  }

  public static GsonConverterFactory provideConverter(ApiModule instance) {
    return Preconditions.checkNotNull(
        instance.provideConverter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
