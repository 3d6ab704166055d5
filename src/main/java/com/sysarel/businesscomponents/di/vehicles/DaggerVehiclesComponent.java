/*
 * Implements VehiclesComponent: the constructor runs initialize(), which caches the FleetAPI
 * provider with DoubleCheck and passes it to VehiclesListViewModel's factory.
 * getViewModelFactory() wraps a one-entry map from VehiclesListViewModel's class to that provider
 * in a new ViewModelFactory on each call. Instances come from Builder or create().
 */
package com.sysarel.businesscomponents.di.vehicles;

import androidx.lifecycle.ViewModel;

import com.sysarel.businesscomponents.di.FleetApiModule;
import com.sysarel.businesscomponents.di.FleetApiModule_ProvideFleetApiFactory;
import com.sysarel.businesscomponents.util.ViewModelFactory;
import com.sysarel.businesscomponents.vehicle.VehiclesListViewModel;
import com.sysarel.businesscomponents.vehicle.VehiclesListViewModel_Factory;
import com.sysarel.fleetapi.api.FleetAPI;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

public final class DaggerVehiclesComponent implements VehiclesComponent {
  private Provider<VehiclesListViewModel> vehiclesListViewModelProvider;

  private Provider<FleetAPI> provideFleetApiProvider;

  private DaggerVehiclesComponent(FleetApiModule fleetApiModuleParam) {

    initialize(fleetApiModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  public static VehiclesComponent create() {
    return new Builder().build();
  }

  private Map<Class<? extends ViewModel>, Provider<ViewModel>>
      getMapOfClassOfAndProviderOfViewModel() {
    // singletonMap gives an immutable one-entry map; the raw Provider cast lets a Provider of
    // VehiclesListViewModel stand as a Provider of ViewModel.
    return Collections.<Class<? extends ViewModel>, Provider<ViewModel>>singletonMap(
        VehiclesListViewModel.class, (Provider) vehiclesListViewModelProvider);
  }

  private void initialize(final FleetApiModule fleetApiModuleParam) {
    // DoubleCheck creates the FleetAPI on the first get() and returns that one instance
    // afterwards; a second component built by create() gets its own FleetAPI.
    this.provideFleetApiProvider =
        DoubleCheck.provider(FleetApiModule_ProvideFleetApiFactory.create(fleetApiModuleParam));
    this.vehiclesListViewModelProvider =
        VehiclesListViewModel_Factory.create(provideFleetApiProvider);
  }

  @Override
  public ViewModelFactory<VehiclesListViewModel> getViewModelFactory() {
    return new ViewModelFactory<VehiclesListViewModel>(getMapOfClassOfAndProviderOfViewModel());
  }

  public static final class Builder {
    private FleetApiModule fleetApiModule;

    private Builder() {}

    public Builder fleetApiModule(FleetApiModule fleetApiModule) {
      this.fleetApiModule = Preconditions.checkNotNull(fleetApiModule);
      return this;
    }

    public VehiclesComponent build() {
      // Without an explicit module a new FleetApiModule is used; calling build() twice yields two
      // components with separate FleetAPI instances.
      if (fleetApiModule == null) {
        this.fleetApiModule = new FleetApiModule();
      }
      return new DaggerVehiclesComponent(fleetApiModule);
    }
  }
}
