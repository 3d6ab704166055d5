package com.sysarel.directionsapi.di

import com.sysarel.directionsapi.api.DirectionsAPI
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(modules = [DirectionsApiModule::class])
interface DirectionsApiComponent {
    /**
     * Fills the injected fields of DirectionsAPI from DirectionsApiModule.
     */
    fun inject(directionsAPI: DirectionsAPI)
}
