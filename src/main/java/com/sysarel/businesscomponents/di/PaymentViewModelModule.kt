/*
 * Registers PaymentViewModel in a Dagger map keyed by class, binds ViewModelFactory as the
 * ViewModelProvider.Factory, and pulls API dependencies from FleetApiModule.
 */
package com.sysarel.businesscomponents.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.sysarel.businesscomponents.payment.PaymentViewModel
import com.sysarel.businesscomponents.util.ViewModelFactory
import dagger.Binds
import dagger.MapKey
import dagger.Module
import dagger.multibindings.IntoMap
import kotlin.reflect.KClass

@Module(includes = [FleetApiModule::class])
abstract class PaymentViewModelModule {

    /**
     * IntoMap together with ViewModelKey adds this view model to the multibound map under its
     * class key.
     */
    @Binds
    @IntoMap
    @ViewModelKey(PaymentViewModel::class)
    internal abstract fun bindPaymentViewModel(viewModel: PaymentViewModel): ViewModel

    @Binds
    internal abstract fun bindViewModelFactory(factory: ViewModelFactory<PaymentViewModel>): ViewModelProvider.Factory

    /**
     * The getter and setter targets let the key mark Kotlin property bindings as well as
     * functions.
     */
    @MapKey
    @Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
    @Retention(AnnotationRetention.RUNTIME)
    annotation class ViewModelKey(val value: KClass<out ViewModel>)
}
