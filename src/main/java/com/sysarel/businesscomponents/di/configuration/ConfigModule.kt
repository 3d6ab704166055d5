/*
 * Dagger module that exposes FirebaseFleetConfiguration as the FleetConfiguration abstraction and
 * supplies the Firebase Remote Config instance, both scoped as singletons of whatever component
 * includes it.
 */
package com.sysarel.businesscomponents.di.configuration

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.sysarel.businesscomponents.configuration.FirebaseFleetConfiguration
import com.sysarel.businesscomponents.configuration.FleetConfiguration

import dagger.Binds
import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
abstract class ConfigModule {

    @Singleton
    @Binds
    abstract fun bindFirebaseConfig(firebaseConfig: FirebaseFleetConfiguration): FleetConfiguration

    companion object {

        @Singleton
        @Provides
        fun provideFirebaseRemoteConfig(): FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
    }
}
