/*
 * Supplies the FirebaseRemoteConfig from ConfigModule's companion provider method. create() always
 * returns the single factory kept in InstanceHolder; get() calls the companion method anew each
 * time, with no caching here, and Preconditions.checkNotNull throws NullPointerException if that
 * method returns null, so the failure surfaces at injection time.
 */
package com.sysarel.businesscomponents.di.configuration;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConfigModule_Companion_ProvideFirebaseRemoteConfigFactory
    implements Factory<FirebaseRemoteConfig> {
  @Override
  public FirebaseRemoteConfig get() {
    return provideFirebaseRemoteConfig();
  }

  public static ConfigModule_Companion_ProvideFirebaseRemoteConfigFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FirebaseRemoteConfig provideFirebaseRemoteConfig() {
    return Preconditions.checkNotNull(
        ConfigModule.Companion.provideFirebaseRemoteConfig(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  private static final class InstanceHolder {
    private static final ConfigModule_Companion_ProvideFirebaseRemoteConfigFactory INSTANCE =
        new ConfigModule_Companion_ProvideFirebaseRemoteConfigFactory();
  }
}
