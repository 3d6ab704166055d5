/*
 * Builds RentAddOnOptionListViewModel objects: create() wraps a FleetAPI provider, and get() reads
 * that provider on every call and passes the result to newInstance(), which calls the constructor,
 * so this factory never reuses a view model.
 */
package com.sysarel.businesscomponents.rent;

import com.sysarel.fleetapi.api.FleetAPI;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RentAddOnOptionListViewModel_Factory implements Factory<RentAddOnOptionListViewModel> {
  private final Provider<FleetAPI> apiProvider;

  public RentAddOnOptionListViewModel_Factory(Provider<FleetAPI> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public RentAddOnOptionListViewModel get() {
    return newInstance(apiProvider.get());
  }

  public static RentAddOnOptionListViewModel_Factory create(Provider<FleetAPI> apiProvider) {
    return new RentAddOnOptionListViewModel_Factory(apiProvider);
  }

  public static RentAddOnOptionListViewModel newInstance(FleetAPI api) {
    return new RentAddOnOptionListViewModel(api);
  }
}
