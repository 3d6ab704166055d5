/*
 * Adapts DirectionsApiModule.provideAdapterFactory to Dagger's Factory so the component can wrap
 * it in a cached provider. Each get() calls the module again. The non-null check turns a null
 * result into a NullPointerException carrying the message below, so null never reaches Retrofit.
 */
package com.sysarel.directionsapi.di;

import retrofit2.CallAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DirectionsApiModule_ProvideAdapterFactoryFactory implements Factory<CallAdapter.Factory> {
  private final DirectionsApiModule module;

  public DirectionsApiModule_ProvideAdapterFactoryFactory(DirectionsApiModule module) {
    this.module = module;
  }

  @Override
  public CallAdapter.Factory get() {
    return provideAdapterFactory(module);
  }

  public static DirectionsApiModule_ProvideAdapterFactoryFactory create(DirectionsApiModule module) {
    return new DirectionsApiModule_ProvideAdapterFactoryFactory(module);
  }

  public static CallAdapter.Factory provideAdapterFactory(DirectionsApiModule instance) {
    return Preconditions.checkNotNull(
        instance.provideAdapterFactory(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
