/*
 * Builds FirebaseFleetConfiguration objects around a FirebaseRemoteConfig taken from the stored
 * provider at the moment get() runs. create() and the constructor only store the provider, so
 * nothing is read from it until get(); newInstance() takes a FirebaseRemoteConfig the caller
 * already holds. Each get() returns a new configuration object.
 */
package com.sysarel.businesscomponents.configuration;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FirebaseFleetConfiguration_Factory implements Factory<FirebaseFleetConfiguration> {
  private final Provider<FirebaseRemoteConfig> remoteConfigProvider;

  public FirebaseFleetConfiguration_Factory(Provider<FirebaseRemoteConfig> remoteConfigProvider) {
    this.remoteConfigProvider = remoteConfigProvider;
  }

  @Override
  public FirebaseFleetConfiguration get() {
    return newInstance(remoteConfigProvider.get());
  }

  public static FirebaseFleetConfiguration_Factory create(
      Provider<FirebaseRemoteConfig> remoteConfigProvider) {
    return new FirebaseFleetConfiguration_Factory(remoteConfigProvider);
  }

  public static FirebaseFleetConfiguration newInstance(FirebaseRemoteConfig remoteConfig) {
    return new FirebaseFleetConfiguration(remoteConfig);
  }
}
