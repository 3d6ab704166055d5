/*
 * Creates VehiclesListViewModel objects under Dagger's Factory contract. get() asks the stored
 * FleetAPI provider for an API and hands it to newInstance, which calls the constructor.
 */
package com.sysarel.businesscomponents.vehicle;

import com.sysarel.fleetapi.api.FleetAPI;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VehiclesListViewModel_Factory implements Factory<VehiclesListViewModel> {
  private final Provider<FleetAPI> apiProvider;

  public VehiclesListViewModel_Factory(Provider<FleetAPI> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public VehiclesListViewModel get() {
    // Nothing is cached here, so each get() yields a fresh view model and queries the provider
    // again.
    return newInstance(apiProvider.get());
  }

  public static VehiclesListViewModel_Factory create(Provider<FleetAPI> apiProvider) {
    return new VehiclesListViewModel_Factory(apiProvider);
  }

  public static VehiclesListViewModel newInstance(FleetAPI api) {
    return new VehiclesListViewModel(api);
  }
}
