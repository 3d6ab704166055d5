/*
 * Dagger module that hands out the FleetAPI, PaymentViewModel factory and PaymentService objects
 * passed to its constructor, so a component can be wired with test doubles. Only the
 * PaymentRepository is created here, from the PaymentService that provideService returns.
 */
package com.sysarel.businesscomponents.di.test.payment

import com.sysarel.businesscomponents.payment.PaymentViewModel
import com.sysarel.businesscomponents.util.ViewModelFactory
import com.sysarel.fleetapi.api.FleetAPI
import com.sysarel.fleetapi.repository.PaymentRepository
import com.sysarel.fleetapi.service.PaymentService

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class PaymentFakeModule(
    private val api: FleetAPI,
    private val factory: ViewModelFactory<PaymentViewModel>,
    private val service: PaymentService
) {

    @Singleton
    @Provides
    fun provideFleetApi(): FleetAPI {
        return api
    }

    @Singleton
    @Provides
    fun provideViewModelFactory(): ViewModelFactory<PaymentViewModel> = factory

    @Singleton
    @Provides
    fun provideRentRepository(service: PaymentService): PaymentRepository {
        return PaymentRepository(service)
    }

    @Singleton
    @Provides
    fun provideService(): PaymentService {
        return service
    }
}
