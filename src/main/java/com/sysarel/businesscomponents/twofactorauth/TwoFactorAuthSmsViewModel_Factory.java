/*
 * Builds TwoFactorAuthSmsViewModel objects for Dagger by resolving one FleetAPI from the held
 * provider on each get() call and passing it to newInstance. A caller that already has a FleetAPI
 * can call newInstance directly and skip the provider.
 */
package com.sysarel.businesscomponents.twofactorauth;

import com.sysarel.fleetapi.api.FleetAPI;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TwoFactorAuthSmsViewModel_Factory implements Factory<TwoFactorAuthSmsViewModel> {
  private final Provider<FleetAPI> apiProvider;

  public TwoFactorAuthSmsViewModel_Factory(Provider<FleetAPI> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public TwoFactorAuthSmsViewModel get() {
    // A new view model is made on every call. Whether its FleetAPI is shared with other objects
    // depends only on how apiProvider is scoped.
    return newInstance(apiProvider.get());
  }

  public static TwoFactorAuthSmsViewModel_Factory create(Provider<FleetAPI> apiProvider) {
    return new TwoFactorAuthSmsViewModel_Factory(apiProvider);
  }

  public static TwoFactorAuthSmsViewModel newInstance(FleetAPI api) {
    return new TwoFactorAuthSmsViewModel(api);
  }
}
