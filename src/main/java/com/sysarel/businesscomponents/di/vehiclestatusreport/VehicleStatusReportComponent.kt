/*
 * Declares a @Singleton component whose viewModelFactory serves VehicleStatusReportViewModel and
 * is implemented by DaggerVehicleStatusReportComponent. The nested module binds the view model
 * into the ViewModel provider map under its class, via the ViewModelKey annotation declared in
 * PaymentViewModelModule, and includes FleetApiModule so the scoped FleetAPI is made once per
 * component instance.
 */
package com.sysarel.businesscomponents.di.vehiclestatusreport

import androidx.lifecycle.ViewModel
import com.sysarel.businesscomponents.di.FleetApiModule
import com.sysarel.businesscomponents.di.PaymentViewModelModule.ViewModelKey
import com.sysarel.businesscomponents.util.ViewModelFactory
import com.sysarel.businesscomponents.vehiclestatusreport.VehicleStatusReportViewModel
import dagger.Binds
import dagger.Component
import dagger.Module
import dagger.multibindings.IntoMap
import javax.inject.Singleton

@Singleton
@Component(modules = [VehicleStatusReportComponent.ViewModelModule::class])
interface VehicleStatusReportComponent {

    val viewModelFactory: ViewModelFactory<VehicleStatusReportViewModel>

    @Module(includes = [FleetApiModule::class])
    abstract class ViewModelModule {
        @Binds
        @IntoMap
        @ViewModelKey(VehicleStatusReportViewModel::class)
        internal abstract fun bindVehicleStatusReportViewModel(viewModel: VehicleStatusReportViewModel): ViewModel
    }
}
