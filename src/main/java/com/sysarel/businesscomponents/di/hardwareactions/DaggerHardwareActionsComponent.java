/*
 * Provides the hardware actions view model, reached through getHardwareActionsViewModelFactory,
 * with a FleetAPI taken from the FleetApiModule in the shared di package. The Builder passes its
 * module, or a default one, into the private constructor. The constructor's initialize call builds
 * the cached FleetAPI provider before the view model's provider that consumes it. All state is in
 * the two provider fields, set once and never reassigned. Each factory request wraps them in a new
 * immutable single-entry map.
 */
package com.sysarel.businesscomponents.di.hardwareactions;

import androidx.lifecycle.ViewModel;

import com.sysarel.businesscomponents.bottomsheet.HardwareActionsViewModel;
import com.sysarel.businesscomponents.bottomsheet.HardwareActionsViewModel_Factory;
import com.sysarel.businesscomponents.di.FleetApiModule;
import com.sysarel.businesscomponents.di.FleetApiModule_ProvideFleetApiFactory;
import com.sysarel.businesscomponents.util.ViewModelFactory;
import com.sysarel.fleetapi.api.FleetAPI;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

public final class DaggerHardwareActionsComponent implements HardwareActionsComponent {
  private Provider<HardwareActionsViewModel> hardwareActionsViewModelProvider;

  private Provider<FleetAPI> provideFleetApiProvider;

  private DaggerHardwareActionsComponent(FleetApiModule fleetApiModuleParam) {

    initialize(fleetApiModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  public static HardwareActionsComponent create() {
    return new Builder().build();
  }

  private Map<Class<? extends ViewModel>, Provider<ViewModel>>
      getMapOfClassOfAndProviderOfViewModel() {
    // Only HardwareActionsViewModel.class is mapped, with a raw cast to fit Provider<ViewModel>.
    return Collections.<Class<? extends ViewModel>, Provider<ViewModel>>singletonMap(
        HardwareActionsViewModel.class, (Provider) hardwareActionsViewModelProvider);
  }

  private void initialize(final FleetApiModule fleetApiModuleParam) {

    // DoubleCheck makes the module's provideFleetApi run at most once for this component.
    this.provideFleetApiProvider =
        DoubleCheck.provider(FleetApiModule_ProvideFleetApiFactory.create(fleetApiModuleParam));

    // Must follow the line above, which it reads; otherwise the view model factory would receive
    // null.
    this.hardwareActionsViewModelProvider =
        HardwareActionsViewModel_Factory.create(provideFleetApiProvider);
  }

  @Override
  public ViewModelFactory<HardwareActionsViewModel> getHardwareActionsViewModelFactory() {

    return new ViewModelFactory<HardwareActionsViewModel>(getMapOfClassOfAndProviderOfViewModel());
  }

  public static final class Builder {
    private FleetApiModule fleetApiModule;

    private Builder() {}

    public Builder fleetApiModule(FleetApiModule fleetApiModule) {
      this.fleetApiModule = Preconditions.checkNotNull(fleetApiModule);
      return this;
    }

    public HardwareActionsComponent build() {
      if (fleetApiModule == null) {
        this.fleetApiModule = new FleetApiModule();
      }
      return new DaggerHardwareActionsComponent(fleetApiModule);
    }
  }
}
