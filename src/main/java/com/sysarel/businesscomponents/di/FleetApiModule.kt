/*
 * Supplies the FleetAPI; @Singleton keeps one instance per component that includes this module.
 */
package com.sysarel.businesscomponents.di

import com.sysarel.fleetapi.api.FleetAPI
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class FleetApiModule {

    @Provides
    @Singleton
    fun provideFleetApi(): FleetAPI = FleetAPI()
}
