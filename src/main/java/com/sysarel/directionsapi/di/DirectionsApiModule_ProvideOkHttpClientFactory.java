/*
 * Hands the module's OkHttpClient to Dagger through the Factory interface. It needs nothing beyond
 * the module, so it sits at the start of the chain that ends in Retrofit. Each get() calls the
 * module, and a null result throws NullPointerException.
 */
package com.sysarel.directionsapi.di;

import okhttp3.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DirectionsApiModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final DirectionsApiModule module;

  public DirectionsApiModule_ProvideOkHttpClientFactory(DirectionsApiModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(module);
  }

  public static DirectionsApiModule_ProvideOkHttpClientFactory create(DirectionsApiModule module) {
    return new DirectionsApiModule_ProvideOkHttpClientFactory(module);
  }

  public static OkHttpClient provideOkHttpClient(DirectionsApiModule instance) {
    return Preconditions.checkNotNull(
        instance.provideOkHttpClient(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
