/*
 * Builds ViewModels from an injected map that pairs each ViewModel class with its Provider.
 */
package com.sysarel.fleetapi.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import javax.inject.Inject
import javax.inject.Provider

import kotlin.TypeCastException

class ViewModelFactory<T> @Inject constructor(
    private val viewModels: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Lookup needs the exact class key; an unregistered class gives null, which is reported as
        // a TypeCastException.
        return viewModels[modelClass]?.get() as? T
            ?: throw TypeCastException("null cannot be cast to non-null type T")
    }
}
