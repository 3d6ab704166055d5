/*
 * Assembles the promotion details view model's dependencies and returns them as a
 * ViewModelFactory. A FleetApiModule, given to Builder or created by default in build(), passes
 * through the private constructor into initialize. There the FleetAPI provider is created and
 * cached, then supplied to the view model's factory, so the order of field assignment is fixed.
 * Every getViewModelFactory call builds a fresh one-entry map over these same providers.
 */
package com.sysarel.businesscomponents.di.registration;

import androidx.lifecycle.ViewModel;

import com.sysarel.businesscomponents.di.FleetApiModule;
import com.sysarel.businesscomponents.di.FleetApiModule_ProvideFleetApiFactory;
import com.sysarel.businesscomponents.registration.PromotionDetailsViewModel;
import com.sysarel.businesscomponents.registration.PromotionDetailsViewModel_Factory;
import com.sysarel.businesscomponents.util.ViewModelFactory;
import com.sysarel.fleetapi.api.FleetAPI;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

public final class DaggerPromotionDetailsComponent implements PromotionDetailsComponent {
  private Provider<PromotionDetailsViewModel> promotionDetailsViewModelProvider;

  private Provider<FleetAPI> provideFleetApiProvider;

  private DaggerPromotionDetailsComponent(FleetApiModule fleetApiModuleParam) {

    initialize(fleetApiModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  public static PromotionDetailsComponent create() {
    return new Builder().build();
  }

  private Map<Class<? extends ViewModel>, Provider<ViewModel>>
      getMapOfClassOfAndProviderOfViewModel() {
    // singletonMap yields an immutable map whose only key is the promotion details view model
    // class.
    return Collections.<Class<? extends ViewModel>, Provider<ViewModel>>singletonMap(
        PromotionDetailsViewModel.class, (Provider) promotionDetailsViewModelProvider);
  }

  private void initialize(final FleetApiModule fleetApiModuleParam) {
    // Caching via DoubleCheck means every FleetAPI request through this component returns the
    // first instance obtained.
    this.provideFleetApiProvider =
        DoubleCheck.provider(FleetApiModule_ProvideFleetApiFactory.create(fleetApiModuleParam));

    this.promotionDetailsViewModelProvider =
        PromotionDetailsViewModel_Factory.create(provideFleetApiProvider);
  }

  @Override
  public ViewModelFactory<PromotionDetailsViewModel> getViewModelFactory() {
    return new ViewModelFactory<PromotionDetailsViewModel>(getMapOfClassOfAndProviderOfViewModel());
  }

  public static final class Builder {
    private FleetApiModule fleetApiModule;

    private Builder() {}

    public Builder fleetApiModule(FleetApiModule fleetApiModule) {
      // Preconditions.checkNotNull throws on null, so the module is either valid or left unset.
      this.fleetApiModule = Preconditions.checkNotNull(fleetApiModule);
      return this;
    }

    public PromotionDetailsComponent build() {
      if (fleetApiModule == null) {
        this.fleetApiModule = new FleetApiModule();
      }
      return new DaggerPromotionDetailsComponent(fleetApiModule);
    }
  }
}
