/*
 * Holds a VehiclesComponent built on first access and forwards the token and instance to
 * ApiInjector.
 */
package com.sysarel.businesscomponents.di.vehicles

import com.sysarel.fleetapi.di.ApiInjector

object VehiclesInjector {

    var component: VehiclesComponent =
        DaggerVehiclesComponent.builder().build()

    fun init(token: String, instance: String) {
        ApiInjector.init(token, instance)
    }
}
