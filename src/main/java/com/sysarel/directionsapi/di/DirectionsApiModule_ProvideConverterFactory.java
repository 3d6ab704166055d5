/*
 * Wraps module.provideConverter() as a Factory<GsonConverterFactory> for the component. The
 * factory holds only the module, so every get() asks the module for a converter anew. Sharing a
 * single converter comes from the DoubleCheck wrapper the component places around this factory. A
 * null result throws NullPointerException.
 */
package com.sysarel.directionsapi.di;

import retrofit2.converter.gson.GsonConverterFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DirectionsApiModule_ProvideConverterFactory implements Factory<GsonConverterFactory> {
  private final DirectionsApiModule module;

  public DirectionsApiModule_ProvideConverterFactory(DirectionsApiModule module) {
    this.module = module;
  }

  @Override
  public GsonConverterFactory get() {
    return provideConverter(module);
  }

  public static DirectionsApiModule_ProvideConverterFactory create(DirectionsApiModule module) {
    return new DirectionsApiModule_ProvideConverterFactory(module);
  }

  public static GsonConverterFactory provideConverter(DirectionsApiModule instance) {
    return Preconditions.checkNotNull(
        instance.provideConverter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
