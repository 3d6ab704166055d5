/*
 * Supplies VehicleStatusReportViewModel objects to Dagger. create wraps a FleetAPI provider, and
 * each get() resolves that provider and passes the result to newInstance. The factory keeps no
 * view model of its own.
 */
package com.sysarel.businesscomponents.vehiclestatusreport;

import com.sysarel.fleetapi.api.FleetAPI;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VehicleStatusReportViewModel_Factory implements Factory<VehicleStatusReportViewModel> {
  private final Provider<FleetAPI> apiProvider;

  public VehicleStatusReportViewModel_Factory(Provider<FleetAPI> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public VehicleStatusReportViewModel get() {
    return newInstance(apiProvider.get());
  }

  public static VehicleStatusReportViewModel_Factory create(Provider<FleetAPI> apiProvider) {
    return new VehicleStatusReportViewModel_Factory(apiProvider);
  }

  public static VehicleStatusReportViewModel newInstance(FleetAPI api) {
    // Being static, newInstance builds the view model from a FleetAPI the caller already holds,
    // with no provider involved.
    return new VehicleStatusReportViewModel(api);
  }
}
