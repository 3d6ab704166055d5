/*
 * Declares a @Singleton component that exposes two ViewModelFactory properties, one for the email
 * view model and one for the SMS one. The nested module binds TwoFactorAuthEmailViewModel and
 * TwoFactorAuthSmsViewModel into one ViewModel map keyed by class and includes FleetApiModule, so
 * both view models of one component instance receive the same scoped FleetAPI;
 * DaggerTwoFactorAuthComponent implements this interface.
 */
package com.sysarel.businesscomponents.di.twofactorauth

import androidx.lifecycle.ViewModel
import com.sysarel.businesscomponents.di.FleetApiModule
import com.sysarel.businesscomponents.di.PaymentViewModelModule.ViewModelKey
import com.sysarel.businesscomponents.twofactorauth.TwoFactorAuthEmailViewModel
import com.sysarel.businesscomponents.twofactorauth.TwoFactorAuthSmsViewModel
import com.sysarel.businesscomponents.util.ViewModelFactory
import dagger.Binds
import dagger.Component
import dagger.Module
import dagger.multibindings.IntoMap
import javax.inject.Singleton

@Singleton
@Component(modules = [TwoFactorAuthComponent.ViewModelModule::class])
interface TwoFactorAuthComponent {

    val twoFactorAuthEmailVMFactory: ViewModelFactory<TwoFactorAuthEmailViewModel>

    val twoFactorAuthSmsVMFactory: ViewModelFactory<TwoFactorAuthSmsViewModel>

    @Module(includes = [FleetApiModule::class])
    abstract class ViewModelModule {
        @Binds
        @IntoMap
        @ViewModelKey(TwoFactorAuthEmailViewModel::class)
        internal abstract fun bindTwoFactorAuthEmailViewModel(viewModel: TwoFactorAuthEmailViewModel): ViewModel

        @Binds
        @IntoMap
        @ViewModelKey(TwoFactorAuthSmsViewModel::class)
        internal abstract fun bindTwoFactorAuthSmsViewModel(viewModel: TwoFactorAuthSmsViewModel): ViewModel
    }
}
