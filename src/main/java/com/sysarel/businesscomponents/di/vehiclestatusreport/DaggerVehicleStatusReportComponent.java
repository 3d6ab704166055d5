/*
 * Implements VehicleStatusReportComponent by wiring one provider chain in initialize():
 * FleetApiModule's FleetAPI provider, cached with DoubleCheck, feeds
 * VehicleStatusReportViewModel's factory. getViewModelFactory() builds a new ViewModelFactory
 * around a single-entry map from the view model's class to that factory each time it is called.
 * Builder and create() are the only ways to get an instance, as the constructor is private.
 */
package com.sysarel.businesscomponents.di.vehiclestatusreport;

import androidx.lifecycle.ViewModel;

import com.sysarel.businesscomponents.di.FleetApiModule;
import com.sysarel.businesscomponents.di.FleetApiModule_ProvideFleetApiFactory;
import com.sysarel.businesscomponents.util.ViewModelFactory;
import com.sysarel.businesscomponents.vehiclestatusreport.VehicleStatusReportViewModel;
import com.sysarel.businesscomponents.vehiclestatusreport.VehicleStatusReportViewModel_Factory;
import com.sysarel.fleetapi.api.FleetAPI;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

public final class DaggerVehicleStatusReportComponent implements VehicleStatusReportComponent {
  private Provider<VehicleStatusReportViewModel> vehicleStatusReportViewModelProvider;

  private Provider<FleetAPI> provideFleetApiProvider;

  private DaggerVehicleStatusReportComponent(FleetApiModule fleetApiModuleParam) {

    initialize(fleetApiModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  public static VehicleStatusReportComponent create() {
    return new Builder().build();
  }

  private Map<Class<? extends ViewModel>, Provider<ViewModel>>
      getMapOfClassOfAndProviderOfViewModel() {
    // Only VehicleStatusReportViewModel is in the map; the unchecked Provider cast is needed
    // because a Provider of a subtype is not a Provider of ViewModel in Java generics.
    return Collections.<Class<? extends ViewModel>, Provider<ViewModel>>singletonMap(
        VehicleStatusReportViewModel.class, (Provider) vehicleStatusReportViewModelProvider);
  }

  private void initialize(final FleetApiModule fleetApiModuleParam) {
    // Assigned first because the view model factory below captures this provider's current value.
    this.provideFleetApiProvider =
        DoubleCheck.provider(FleetApiModule_ProvideFleetApiFactory.create(fleetApiModuleParam));
    this.vehicleStatusReportViewModelProvider =
        VehicleStatusReportViewModel_Factory.create(provideFleetApiProvider);
  }

  @Override
  public ViewModelFactory<VehicleStatusReportViewModel> getViewModelFactory() {
    return new ViewModelFactory<VehicleStatusReportViewModel>(getMapOfClassOfAndProviderOfViewModel());
  }

  public static final class Builder {
    private FleetApiModule fleetApiModule;

    private Builder() {}

    public Builder fleetApiModule(FleetApiModule fleetApiModule) {
      // Passing null here throws NullPointerException; leaving the module unset makes build()
      // create a new FleetApiModule.
      this.fleetApiModule = Preconditions.checkNotNull(fleetApiModule);
      return this;
    }

    public VehicleStatusReportComponent build() {
      if (fleetApiModule == null) {
        this.fleetApiModule = new FleetApiModule();
      }
      return new DaggerVehicleStatusReportComponent(fleetApiModule);
    }
  }
}
