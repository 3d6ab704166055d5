/*
 * Declares the component that supplies a ViewModelFactory for CameraViewModel, whose class-keyed
 * map entry is bound by the nested module. Unlike the other components here it has no scope and no
 * FleetApiModule, since CameraViewModel takes no constructor arguments.
 */
package com.sysarel.businesscomponents.di.camera

import androidx.lifecycle.ViewModel
import com.sysarel.businesscomponents.camera.CameraViewModel
import com.sysarel.businesscomponents.di.PaymentViewModelModule.ViewModelKey
import com.sysarel.businesscomponents.util.ViewModelFactory
import dagger.Binds
import dagger.Component
import dagger.Module
import dagger.multibindings.IntoMap

@Component(modules = [CameraComponent.ViewModelModule::class])
interface CameraComponent {

    val viewModelFactory: ViewModelFactory<CameraViewModel>

    @Module
    abstract class ViewModelModule {
        @Binds
        @IntoMap
        @ViewModelKey(CameraViewModel::class)
        internal abstract fun bindCameraViewModel(viewModel: CameraViewModel): ViewModel
    }
}
