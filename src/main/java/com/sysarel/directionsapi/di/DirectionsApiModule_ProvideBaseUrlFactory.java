/*
 * Exposes the module's base URL as a Dagger Factory<String>. get() and the static provideBaseUrl
 * both call module.provideBaseUrl(). A null result fails at once with NullPointerException, so a
 * null never reaches the Retrofit factory that consumes this value.
 */
package com.sysarel.directionsapi.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DirectionsApiModule_ProvideBaseUrlFactory implements Factory<String> {
  private final DirectionsApiModule module;

  public DirectionsApiModule_ProvideBaseUrlFactory(DirectionsApiModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideBaseUrl(module);
  }

  public static DirectionsApiModule_ProvideBaseUrlFactory create(DirectionsApiModule module) {
    return new DirectionsApiModule_ProvideBaseUrlFactory(module);
  }

  public static String provideBaseUrl(DirectionsApiModule instance) {
    return Preconditions.checkNotNull(
        instance.provideBaseUrl(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
