package com.sysarel.businesscomponents.di;

import com.sysarel.fleetapi.api.FleetAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PaymentModule_ProvideFleetApiFactory implements Factory<FleetAPI> {
  private final PaymentModule module;

  public PaymentModule_ProvideFleetApiFactory(PaymentModule module) {
    this.module = module;
  }

  @Override
  public FleetAPI get() {
    return provideFleetApi(module);
  }

  public static PaymentModule_ProvideFleetApiFactory create(PaymentModule module) {
    return new PaymentModule_ProvideFleetApiFactory(module);
  }

  /**
   * Throws NullPointerException if the module returns null, so a missing FleetAPI fails here
   * instead of inside a view model.
   */
  public static FleetAPI provideFleetApi(PaymentModule instance) {
    return Preconditions.checkNotNull(
        instance.provideFleetApi(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
