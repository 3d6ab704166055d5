/*
 * Builds a RentAddOnComponent on first access, and forwards the API token and instance to
 * ApiInjector.
 */
package com.sysarel.businesscomponents.di

import com.sysarel.fleetapi.di.ApiInjector

object RentAddOnInjector {

    var component: RentAddOnComponent = DaggerRentAddOnComponent.builder()
        .build()

    fun init(token: String, instance: String) {
        ApiInjector.init(token, instance)
    }
}
