/*
 * Exposes twelve repositories from one object, so callers reach auth, customer, payment, rent,
 * vehicle and the other data sources through a single entry point. Each field is filled by the
 * dependency graph held in ApiInjector, and no field is set anywhere else.
 */
package com.sysarel.fleetapi.api

import com.sysarel.fleetapi.di.ApiInjector
import com.sysarel.fleetapi.repository.AuthRepository
import com.sysarel.fleetapi.repository.CustomerRepository
import com.sysarel.fleetapi.repository.DamageReportRepository
import com.sysarel.fleetapi.repository.LanguageRepository
import com.sysarel.fleetapi.repository.PaymentRepository
import com.sysarel.fleetapi.repository.PromotionCodeRepository
import com.sysarel.fleetapi.repository.RentRepository
import com.sysarel.fleetapi.repository.ReservationRepository
import com.sysarel.fleetapi.repository.TerritoryRepository
import com.sysarel.fleetapi.repository.UserAuthRepository
import com.sysarel.fleetapi.repository.UserRepository
import com.sysarel.fleetapi.repository.VehicleRepository
import javax.inject.Inject

/**
 * Every new instance asks the component for its own injection, so creating one is enough to get
 * usable repositories.
 */
class FleetAPI {

    @Inject
    lateinit var auth: AuthRepository

    @Inject
    lateinit var customer: CustomerRepository

    @Inject
    lateinit var damageReport: DamageReportRepository

    @Inject
    lateinit var language: LanguageRepository

    @Inject
    lateinit var payment: PaymentRepository

    @Inject
    lateinit var promotionCode: PromotionCodeRepository

    @Inject
    lateinit var rent: RentRepository

    @Inject
    lateinit var reservation: ReservationRepository

    @Inject
    lateinit var territory: TerritoryRepository

    @Inject
    lateinit var user: UserRepository

    @Inject
    lateinit var userAuth: UserAuthRepository

    @Inject
    lateinit var vehicle: VehicleRepository

    init {
        // Injection runs in the constructor, so all lateinit fields are set before any caller can
        // read them.
        ApiInjector.component.inject(this)
    }
}
