/*
 * Builds the payment component on first access; init only forwards credentials to ApiInjector and
 * never rebuilds the component.
 */
package com.sysarel.businesscomponents.di

import com.sysarel.fleetapi.di.ApiInjector

object PaymentInjector {

    var component: PaymentComponent = DaggerPaymentComponent.builder().build()

    fun init(token: String, instance: String) {
        ApiInjector.init(token, instance)
    }
}
