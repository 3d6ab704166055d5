/*
 * Declares a singleton-scoped component whose only product is a ViewModelFactory for
 * RentAddOnOptionListViewModel. The nested module binds that view model into a map of ViewModel
 * providers keyed by its class, and includes FleetApiModule so the view models built by one
 * component instance share one FleetAPI.
 */
package com.sysarel.businesscomponents.di

import androidx.lifecycle.ViewModel
import com.sysarel.businesscomponents.di.PaymentViewModelModule.ViewModelKey
import com.sysarel.businesscomponents.rent.RentAddOnOptionListViewModel
import com.sysarel.businesscomponents.util.ViewModelFactory
import dagger.Binds
import dagger.Component
import dagger.Module
import dagger.multibindings.IntoMap
import javax.inject.Singleton

@Singleton
@Component(modules = [RentAddOnComponent.ViewModelModule::class])
interface RentAddOnComponent {

    val viewModelFactory: ViewModelFactory<RentAddOnOptionListViewModel>

    @Module(includes = [FleetApiModule::class])
    abstract class ViewModelModule {
        @Binds
        @IntoMap
        @ViewModelKey(RentAddOnOptionListViewModel::class)
        internal abstract fun bindRentAddOnOptionListViewModel(viewModel: RentAddOnOptionListViewModel): ViewModel
    }
}
