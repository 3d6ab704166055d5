/*
 * Builds the territories view model's dependency graph: one FleetAPI provider, cached for the life
 * of the component, feeding the view model's factory. Callers reach it either through create() or
 * through Builder with an explicit FleetApiModule. Both paths end in the private constructor,
 * which calls initialize exactly once. getViewModelFactory returns a new ViewModelFactory on each
 * call, though the map inside always points at the same view model provider.
 */
package com.sysarel.businesscomponents.di;

import androidx.lifecycle.ViewModel;

import com.sysarel.businesscomponents.territories.vm.TerritoriesViewModel;
import com.sysarel.businesscomponents.territories.vm.TerritoriesViewModel_Factory;
import com.sysarel.businesscomponents.util.ViewModelFactory;
import com.sysarel.fleetapi.api.FleetAPI;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

public final class DaggerTerritoriesComponent implements TerritoriesComponent {
  private Provider<TerritoriesViewModel> territoriesViewModelProvider;

  private Provider<FleetAPI> provideFleetApiProvider;

  private DaggerTerritoriesComponent(FleetApiModule fleetApiModuleParam) {

    initialize(fleetApiModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  public static TerritoriesComponent create() {
    return new Builder().build();
  }

  private Map<Class<? extends ViewModel>, Provider<ViewModel>>
      getMapOfClassOfAndProviderOfViewModel() {
    return Collections.<Class<? extends ViewModel>, Provider<ViewModel>>singletonMap(
        TerritoriesViewModel.class, (Provider) territoriesViewModelProvider);
  }

  private void initialize(final FleetApiModule fleetApiModuleParam) {
    // DoubleCheck holds the first FleetAPI returned by the module and hands it back on every later
    // get().
    this.provideFleetApiProvider =
        DoubleCheck.provider(FleetApiModule_ProvideFleetApiFactory.create(fleetApiModuleParam));

    // Ordering matters: this reads the provider assigned just above.
    this.territoriesViewModelProvider =
        TerritoriesViewModel_Factory.create(provideFleetApiProvider);
  }

  @Override
  public ViewModelFactory<TerritoriesViewModel> getViewModelFactory() {

    return new ViewModelFactory<TerritoriesViewModel>(getMapOfClassOfAndProviderOfViewModel());
  }

  public static final class Builder {
    private FleetApiModule fleetApiModule;

    private Builder() {
    }

    public Builder fleetApiModule(FleetApiModule fleetApiModule) {
      this.fleetApiModule = Preconditions.checkNotNull(fleetApiModule);
      return this;
    }

    public TerritoriesComponent build() {
      // A missing module is filled with a default one so the constructor never receives null.
      if (fleetApiModule == null) {
        this.fleetApiModule = new FleetApiModule();
      }
      return new DaggerTerritoriesComponent(fleetApiModule);
    }
  }
}
