/*
 * Dagger singleton component, built from ApiModule, that injects dependencies into FleetAPI.
 */
package com.sysarel.fleetapi.di

import com.sysarel.fleetapi.api.FleetAPI
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(modules = [ApiModule::class])
interface ApiComponent {
    fun inject(fleetAPI: FleetAPI)
}
