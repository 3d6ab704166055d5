/*
 * Builds TwoFactorAuthEmailViewModel objects; DaggerTwoFactorAuthComponent creates one of these
 * with its DoubleCheck-cached FleetAPI provider, so each get() makes a new email view model that
 * shares the component's single FleetAPI. newInstance() takes a FleetAPI directly.
 */
package com.sysarel.businesscomponents.twofactorauth;

import com.sysarel.fleetapi.api.FleetAPI;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TwoFactorAuthEmailViewModel_Factory implements Factory<TwoFactorAuthEmailViewModel> {
  private final Provider<FleetAPI> apiProvider;

  public TwoFactorAuthEmailViewModel_Factory(Provider<FleetAPI> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public TwoFactorAuthEmailViewModel get() {
    return newInstance(apiProvider.get());
  }

  public static TwoFactorAuthEmailViewModel_Factory create(Provider<FleetAPI> apiProvider) {
    return new TwoFactorAuthEmailViewModel_Factory(apiProvider);
  }

  public static TwoFactorAuthEmailViewModel newInstance(FleetAPI api) {
    return new TwoFactorAuthEmailViewModel(api);
  }
}
