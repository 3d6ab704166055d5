/*
 * Adapts FleetApiModule.provideFleetApi to Dagger's Factory interface with no caching: each get()
 * calls the module again, and the components wrap this in DoubleCheck for reuse.
 */
package com.sysarel.businesscomponents.di;

import com.sysarel.fleetapi.api.FleetAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FleetApiModule_ProvideFleetApiFactory implements Factory<FleetAPI> {
  private final FleetApiModule module;

  public FleetApiModule_ProvideFleetApiFactory(FleetApiModule module) {
    this.module = module;
  }

  @Override
  public FleetAPI get() {
    return provideFleetApi(module);
  }

  public static FleetApiModule_ProvideFleetApiFactory create(FleetApiModule module) {
    return new FleetApiModule_ProvideFleetApiFactory(module);
  }

  public static FleetAPI provideFleetApi(FleetApiModule instance) {
    // A null from the module throws a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        instance.provideFleetApi(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
