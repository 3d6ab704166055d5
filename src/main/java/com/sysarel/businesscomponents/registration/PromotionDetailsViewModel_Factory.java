/*
 * Builds PromotionDetailsViewModel objects from a FleetAPI provider. The constructor and create()
 * only store the provider; each get() then reads a FleetAPI from it and constructs a new view
 * model, so whether those view models share one FleetAPI depends on the provider passed in.
 */
package com.sysarel.businesscomponents.registration;

import com.sysarel.fleetapi.api.FleetAPI;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PromotionDetailsViewModel_Factory implements Factory<PromotionDetailsViewModel> {
  private final Provider<FleetAPI> fleetApiProvider;

  public PromotionDetailsViewModel_Factory(Provider<FleetAPI> fleetApiProvider) {
    this.fleetApiProvider = fleetApiProvider;
  }

  @Override
  public PromotionDetailsViewModel get() {
    return newInstance(fleetApiProvider.get());
  }

  public static PromotionDetailsViewModel_Factory create(Provider<FleetAPI> fleetApiProvider) {
    return new PromotionDetailsViewModel_Factory(fleetApiProvider);
  }

  public static PromotionDetailsViewModel newInstance(FleetAPI fleetApi) {
    return new PromotionDetailsViewModel(fleetApi);
  }
}
