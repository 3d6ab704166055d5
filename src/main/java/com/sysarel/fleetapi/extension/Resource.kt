/*
 * Dispatches a Resource to one callback by its status; any callback left out defaults to doing
 * nothing.
 */
package com.sysarel.fleetapi.extension

import com.sysarel.fleetapi.model.Resource

fun <T> Resource<out T>.handleStatus(onSuccess: (data: T?) -> Unit = {}, onError: (message: Any?) -> Unit = {},
                                     onLoading: (data: T?) -> Unit = {}) {
    when (status) {
        Resource.Status.SUCCESS -> onSuccess(data)
        // Only the error field goes here; data is not passed on failure.
        Resource.Status.ERROR -> onError(error)
        Resource.Status.LOADING -> onLoading(data)
    }
}
