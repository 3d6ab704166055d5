/*
 * Declares a @Singleton component exposing hardwareActionsViewModelFactory, a ViewModelFactory for
 * HardwareActionsViewModel. The nested module registers that view model in the ViewModel provider
 * map under its class, using the ViewModelKey annotation from PaymentViewModelModule, and includes
 * FleetApiModule so the scoped FleetAPI is built once per component and shared by the view models
 * it makes.
 */
package com.sysarel.businesscomponents.di.hardwareactions

import androidx.lifecycle.ViewModel
import com.sysarel.businesscomponents.bottomsheet.HardwareActionsViewModel
import com.sysarel.businesscomponents.di.FleetApiModule
import com.sysarel.businesscomponents.di.PaymentViewModelModule.ViewModelKey
import com.sysarel.businesscomponents.util.ViewModelFactory
import dagger.Binds
import dagger.Component
import dagger.Module
import dagger.multibindings.IntoMap
import javax.inject.Singleton

@Singleton
@Component(modules = [HardwareActionsComponent.ViewModelModule::class])
interface HardwareActionsComponent {

    val hardwareActionsViewModelFactory: ViewModelFactory<HardwareActionsViewModel>

    @Module(includes = [FleetApiModule::class])
    abstract class ViewModelModule {
        @Binds
        @IntoMap
        @ViewModelKey(HardwareActionsViewModel::class)
        internal abstract fun bindHardwareActionsViewModel(viewModel: HardwareActionsViewModel): ViewModel
    }
}
