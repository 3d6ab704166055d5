/*
 * Declares a @Singleton component whose viewModelFactory serves VehiclesListViewModel, implemented
 * by DaggerVehiclesComponent. Its module binds VehiclesListViewModel into the class-keyed
 * ViewModel map and includes FleetApiModule, so a single FleetAPI is cached per component and
 * passed to the VehiclesListViewModel objects it builds.
 */
package com.sysarel.businesscomponents.di.vehicles

import androidx.lifecycle.ViewModel
import com.sysarel.businesscomponents.di.FleetApiModule
import com.sysarel.businesscomponents.di.PaymentViewModelModule.ViewModelKey
import com.sysarel.businesscomponents.util.ViewModelFactory
import com.sysarel.businesscomponents.vehicle.VehiclesListViewModel
import dagger.Binds
import dagger.Component
import dagger.Module
import dagger.multibindings.IntoMap
import javax.inject.Singleton

@Singleton
@Component(modules = [VehiclesComponent.ViewModelModule::class])
interface VehiclesComponent {

    val viewModelFactory: ViewModelFactory<VehiclesListViewModel>

    @Module(includes = [FleetApiModule::class])
    abstract class ViewModelModule {
        @Binds
        @IntoMap
        @ViewModelKey(VehiclesListViewModel::class)
        internal abstract fun bindVehiclesListViewModel(viewModel: VehiclesListViewModel): ViewModel
    }
}
