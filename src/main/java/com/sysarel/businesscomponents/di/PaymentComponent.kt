/*
 * Singleton Dagger component built from PaymentViewModelModule that exposes the factory for
 * obtaining PaymentViewModel instances.
 */
package com.sysarel.businesscomponents.di

import com.sysarel.businesscomponents.payment.PaymentViewModel
import com.sysarel.businesscomponents.util.ViewModelFactory
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(modules = [PaymentViewModelModule::class])
interface PaymentComponent {

    val viewModelFactory: ViewModelFactory<PaymentViewModel>
}
