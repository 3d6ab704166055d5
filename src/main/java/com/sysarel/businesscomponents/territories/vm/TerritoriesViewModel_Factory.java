/*
 * Creates TerritoriesViewModel objects for injection. get() defers to newInstance() with whatever
 * FleetAPI the stored provider returns at that moment; the factory keeps no instance of its own,
 * so each get() yields a new view model while FleetAPI reuse is left to the provider.
 */
package com.sysarel.businesscomponents.territories.vm;

import com.sysarel.fleetapi.api.FleetAPI;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TerritoriesViewModel_Factory implements Factory<TerritoriesViewModel> {
  private final Provider<FleetAPI> fleetAPIProvider;

  public TerritoriesViewModel_Factory(Provider<FleetAPI> fleetAPIProvider) {
    this.fleetAPIProvider = fleetAPIProvider;
  }

  @Override
  public TerritoriesViewModel get() {
    return newInstance(fleetAPIProvider.get());
  }

  public static TerritoriesViewModel_Factory create(Provider<FleetAPI> fleetAPIProvider) {
    return new TerritoriesViewModel_Factory(fleetAPIProvider);
  }

  public static TerritoriesViewModel newInstance(FleetAPI fleetAPI) {
    return new TerritoriesViewModel(fleetAPI);
  }
}
