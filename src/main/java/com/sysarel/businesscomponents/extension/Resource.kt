package com.sysarel.businesscomponents.extension

import com.sysarel.businesscomponents.stateful.StatefulObject
import com.sysarel.businesscomponents.util.ResourceStateResolver
import com.sysarel.fleetapi.model.Resource
import com.sysarel.fleetapi.model.Resource.Status.ERROR
import com.sysarel.fleetapi.model.Resource.Status.LOADING
import com.sysarel.fleetapi.model.Resource.Status.SUCCESS

/**
 * [Resource] related extension function. Optionally updates the [StatefulObject] state from the
 * resource status, then calls [success] or [error] depending on that status.
 */
inline fun <T> Resource<out T>.handleItWhenStateSuccess(
        statefulObject: StatefulObject,
        noinline success: (obj: Resource<out T>) -> Unit,
        noinline error: (obj: Resource<out T>) -> Unit = {},
        changeStatefulViewState: Boolean = true
) {
    // The view state is resolved before either callback runs, so the callbacks already see the
    // updated state.
    if (changeStatefulViewState) {
        ResourceStateResolver.resolveStatus(this, statefulObject)
    }

    when (status) {
        SUCCESS -> success(this)
        ERROR -> error(this)
        // LOADING calls neither callback, so the caller only reacts to a finished result.
        LOADING -> {
            // no need to handle it
        }
    }
}
