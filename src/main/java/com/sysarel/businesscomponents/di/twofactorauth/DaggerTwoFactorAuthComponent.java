/*
 * Implements TwoFactorAuthComponent by wiring providers by hand: initialize() wraps
 * FleetApiModule's FleetAPI provider in DoubleCheck, so one FleetAPI is created lazily and cached
 * per component, then hands that provider to the email and SMS view model factories. Both getters
 * wrap the same two-entry map of class to provider in a new ViewModelFactory. Instances come from
 * Builder, or from create() with a default module.
 */
package com.sysarel.businesscomponents.di.twofactorauth;

import androidx.lifecycle.ViewModel;

import com.sysarel.businesscomponents.di.FleetApiModule;
import com.sysarel.businesscomponents.di.FleetApiModule_ProvideFleetApiFactory;
import com.sysarel.businesscomponents.twofactorauth.TwoFactorAuthEmailViewModel;
import com.sysarel.businesscomponents.twofactorauth.TwoFactorAuthEmailViewModel_Factory;
import com.sysarel.businesscomponents.twofactorauth.TwoFactorAuthSmsViewModel;
import com.sysarel.businesscomponents.twofactorauth.TwoFactorAuthSmsViewModel_Factory;
import com.sysarel.businesscomponents.util.ViewModelFactory;
import com.sysarel.fleetapi.api.FleetAPI;

import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

public final class DaggerTwoFactorAuthComponent implements TwoFactorAuthComponent {
  private Provider<TwoFactorAuthEmailViewModel> twoFactorAuthEmailViewModelProvider;

  private Provider<TwoFactorAuthSmsViewModel> twoFactorAuthSmsViewModelProvider;

  private Provider<FleetAPI> provideFleetApiProvider;

  private DaggerTwoFactorAuthComponent(FleetApiModule fleetApiModuleParam) {

    initialize(fleetApiModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  public static TwoFactorAuthComponent create() {
    return new Builder().build();
  }

  private Map<Class<? extends ViewModel>, Provider<ViewModel>>
      getMapOfClassOfAndProviderOfViewModel() {
    // Rebuilt on every call from the same provider fields, so all ViewModelFactory objects this
    // component returns share those providers and the one cached FleetAPI.
    return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(2)
        .put(TwoFactorAuthEmailViewModel.class, (Provider) twoFactorAuthEmailViewModelProvider)
        .put(TwoFactorAuthSmsViewModel.class, (Provider) twoFactorAuthSmsViewModelProvider)
        .build();
  }

  private void initialize(final FleetApiModule fleetApiModuleParam) {
    // Assigned before the view model factories below, which capture this field's current value; in
    // the other order they would receive null.
    this.provideFleetApiProvider =
        DoubleCheck.provider(FleetApiModule_ProvideFleetApiFactory.create(fleetApiModuleParam));
    this.twoFactorAuthEmailViewModelProvider =
        TwoFactorAuthEmailViewModel_Factory.create(provideFleetApiProvider);
    this.twoFactorAuthSmsViewModelProvider =
        TwoFactorAuthSmsViewModel_Factory.create(provideFleetApiProvider);
  }

  @Override
  public ViewModelFactory<TwoFactorAuthEmailViewModel> getTwoFactorAuthEmailVMFactory() {
    // The map passed here also holds TwoFactorAuthSmsViewModel; the type argument does not narrow
    // the map.
    return new ViewModelFactory<TwoFactorAuthEmailViewModel>(getMapOfClassOfAndProviderOfViewModel());
  }

  @Override
  public ViewModelFactory<TwoFactorAuthSmsViewModel> getTwoFactorAuthSmsVMFactory() {
    return new ViewModelFactory<TwoFactorAuthSmsViewModel>(getMapOfClassOfAndProviderOfViewModel());
  }

  public static final class Builder {
    private FleetApiModule fleetApiModule;

    private Builder() {}

    public Builder fleetApiModule(FleetApiModule fleetApiModule) {
      this.fleetApiModule = Preconditions.checkNotNull(fleetApiModule);
      return this;
    }

    public TwoFactorAuthComponent build() {
      // A module not set before build() is replaced by a new FleetApiModule; fleetApiModule(null)
      // throws NullPointerException instead.
      if (fleetApiModule == null) {
        this.fleetApiModule = new FleetApiModule();
      }
      return new DaggerTwoFactorAuthComponent(fleetApiModule);
    }
  }
}
