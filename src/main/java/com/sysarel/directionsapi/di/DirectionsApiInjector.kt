/*
 * Holds the Dagger component. init(apiKey) must run before anything reads component.
 */
package com.sysarel.directionsapi.di

object DirectionsApiInjector {
    lateinit var component: DirectionsApiComponent

    fun init(apiKey: String) {
        component = DaggerDirectionsApiComponent.builder()
                .directionsApiModule(DirectionsApiModule(apiKey))
                .build()
    }
}
