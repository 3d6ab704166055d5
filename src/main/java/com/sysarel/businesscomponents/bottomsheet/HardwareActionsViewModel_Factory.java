/*
 * Builds HardwareActionsViewModel objects for injection: get() pulls a FleetAPI from the stored
 * provider and passes it to the constructor, so each call yields a new view model while the
 * provider alone decides whether the FleetAPI is shared.
 */
package com.sysarel.businesscomponents.bottomsheet;

import com.sysarel.fleetapi.api.FleetAPI;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HardwareActionsViewModel_Factory implements Factory<HardwareActionsViewModel> {
  private final Provider<FleetAPI> apiProvider;

  public HardwareActionsViewModel_Factory(Provider<FleetAPI> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public HardwareActionsViewModel get() {
    return newInstance(apiProvider.get());
  }

  public static HardwareActionsViewModel_Factory create(Provider<FleetAPI> apiProvider) {
    return new HardwareActionsViewModel_Factory(apiProvider);
  }

  public static HardwareActionsViewModel newInstance(FleetAPI api) {
    return new HardwareActionsViewModel(api);
  }
}
