/*
 * Creates view models from injected providers keyed by exact class; an unregistered class returns
 * null instead of throwing.
 */
package com.sysarel.businesscomponents.util

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import javax.inject.Provider

class ViewModelFactory<T> @Inject constructor(
    private val viewModels: @JvmSuppressWildcards Map<Class<out ViewModel?>, Provider<ViewModel?>>) : ViewModelProvider.Factory {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T? {
        return viewModels[modelClass]?.get() as T?
    }

}
