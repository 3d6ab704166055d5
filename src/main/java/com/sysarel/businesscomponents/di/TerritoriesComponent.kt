/*
 * Declares a @Singleton component that hands out a ViewModelFactory for TerritoriesViewModel. Its
 * module puts TerritoriesViewModel into the class-keyed ViewModel map through @Binds and @IntoMap,
 * and pulls in FleetApiModule, so the scoped FleetAPI is created once per component instance and
 * reused.
 */
package com.sysarel.businesscomponents.di

import androidx.lifecycle.ViewModel
import com.sysarel.businesscomponents.di.PaymentViewModelModule.ViewModelKey
import com.sysarel.businesscomponents.territories.vm.TerritoriesViewModel
import com.sysarel.businesscomponents.util.ViewModelFactory
import dagger.Binds
import dagger.Component
import dagger.Module
import dagger.multibindings.IntoMap
import javax.inject.Singleton

@Singleton
@Component(modules = [TerritoriesComponent.ViewModelModule::class])
interface TerritoriesComponent {

    val viewModelFactory: ViewModelFactory<TerritoriesViewModel>

    @Module(includes = [FleetApiModule::class])
    abstract class ViewModelModule {
        @Binds
        @IntoMap
        @ViewModelKey(TerritoriesViewModel::class)
        internal abstract fun bindTerritoriesViewModel(viewModel: TerritoriesViewModel): ViewModel
    }
}
