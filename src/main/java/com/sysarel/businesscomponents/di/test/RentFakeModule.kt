/*
 * Dagger module that hands out the FleetAPI, RentAddOnOptionListViewModel factory and RentService
 * objects passed to its constructor, so a component can be wired with test doubles. Only the
 * RentRepository is created here, from the RentService that provideService returns.
 */
package com.sysarel.businesscomponents.di.test

import com.sysarel.businesscomponents.rent.RentAddOnOptionListViewModel
import com.sysarel.businesscomponents.util.ViewModelFactory
import com.sysarel.fleetapi.api.FleetAPI
import com.sysarel.fleetapi.repository.RentRepository
import com.sysarel.fleetapi.service.RentService

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class RentFakeModule(
    private val api: FleetAPI,
    private val factory: ViewModelFactory<RentAddOnOptionListViewModel>,
    private val service: RentService
) {

    @Singleton
    @Provides
    fun provideFleetApi(): FleetAPI {
        return api
    }

    @Singleton
    @Provides
    fun provideViewModelFactory(): ViewModelFactory<RentAddOnOptionListViewModel> = factory

    @Singleton
    @Provides
    fun provideRentRepository(service: RentService): RentRepository {
        return RentRepository(service)
    }

    @Singleton
    @Provides
    fun provideService(): RentService {
        return service
    }
}
