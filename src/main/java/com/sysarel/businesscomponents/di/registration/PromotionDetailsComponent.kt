/*
 * Declares a @Singleton component whose viewModelFactory serves PromotionDetailsViewModel. Its
 * module binds that class into the ViewModel map keyed by class and includes FleetApiModule;
 * because FleetApiModule's provider is scoped, one FleetAPI is created per component instance and
 * each PromotionDetailsViewModel built from it receives that instance.
 */
package com.sysarel.businesscomponents.di.registration

import androidx.lifecycle.ViewModel
import com.sysarel.businesscomponents.di.FleetApiModule
import com.sysarel.businesscomponents.di.PaymentViewModelModule.ViewModelKey
import com.sysarel.businesscomponents.registration.PromotionDetailsViewModel
import com.sysarel.businesscomponents.util.ViewModelFactory
import dagger.Binds
import dagger.Component
import dagger.Module
import dagger.multibindings.IntoMap
import javax.inject.Singleton

@Singleton
@Component(modules = [PromotionDetailsComponent.ViewModelModule::class])
interface PromotionDetailsComponent {

    val viewModelFactory: ViewModelFactory<PromotionDetailsViewModel>

    @Module(includes = [FleetApiModule::class])
    abstract class ViewModelModule {
        @Binds
        @IntoMap
        @ViewModelKey(PromotionDetailsViewModel::class)
        internal abstract fun bindPromotionDetailsViewModel(viewModel: PromotionDetailsViewModel): ViewModel
    }
}
