/*
 * Supplies the rent add-on option list view model, backed by a FleetAPI, through a
 * ViewModelFactory whose map holds only that view model's class. The Builder's module reaches
 * initialize via the private constructor, so the providers are fixed once per component instance.
 * FleetAPI is built first and cached, then passed to the view model's factory, and
 * getViewModelFactory exposes that provider through a map built on each call.
 */
package com.sysarel.businesscomponents.di;

import androidx.lifecycle.ViewModel;

import com.sysarel.businesscomponents.rent.RentAddOnOptionListViewModel;
import com.sysarel.businesscomponents.rent.RentAddOnOptionListViewModel_Factory;
import com.sysarel.businesscomponents.util.ViewModelFactory;
import com.sysarel.fleetapi.api.FleetAPI;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

public final class DaggerRentAddOnComponent implements RentAddOnComponent {
  private Provider<RentAddOnOptionListViewModel> rentAddOnOptionListViewModelProvider;

  private Provider<FleetAPI> provideFleetApiProvider;

  private DaggerRentAddOnComponent(FleetApiModule fleetApiModuleParam) {

    initialize(fleetApiModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  public static RentAddOnComponent create() {
    return new Builder().build();
  }

  private Map<Class<? extends ViewModel>, Provider<ViewModel>>
      getMapOfClassOfAndProviderOfViewModel() {
    return Collections.<Class<? extends ViewModel>, Provider<ViewModel>>singletonMap(
        RentAddOnOptionListViewModel.class, (Provider) rentAddOnOptionListViewModelProvider);
  }

  private void initialize(final FleetApiModule fleetApiModuleParam) {

    // Wrapped in DoubleCheck so that every FleetAPI request within this component returns the
    // first instance obtained.
    this.provideFleetApiProvider =
        DoubleCheck.provider(FleetApiModule_ProvideFleetApiFactory.create(fleetApiModuleParam));

    // Depends on provideFleetApiProvider already being assigned above.
    this.rentAddOnOptionListViewModelProvider =
        RentAddOnOptionListViewModel_Factory.create(provideFleetApiProvider);
  }

  @Override
  public ViewModelFactory<RentAddOnOptionListViewModel> getViewModelFactory() {

    return new ViewModelFactory<RentAddOnOptionListViewModel>(
        getMapOfClassOfAndProviderOfViewModel());
  }

  public static final class Builder {
    private FleetApiModule fleetApiModule;

    private Builder() {
    }

    public Builder fleetApiModule(FleetApiModule fleetApiModule) {
      // Null is rejected here rather than deferred to build().
      this.fleetApiModule = Preconditions.checkNotNull(fleetApiModule);
      return this;
    }

    public RentAddOnComponent build() {
      // An unset module becomes a new FleetApiModule, which is what lets create() take no
      // arguments.
      if (fleetApiModule == null) {
        this.fleetApiModule = new FleetApiModule();
      }
      return new DaggerRentAddOnComponent(fleetApiModule);
    }
  }
}
