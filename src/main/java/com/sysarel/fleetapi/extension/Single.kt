/*
 * Helpers for RxJava Single. toResource subscribes and passes the success or error, wrapped in a
 * Resource, to a single callback. The other two choose the IO scheduler for subscribing and the
 * Android main thread for observing.
 */
package com.sysarel.fleetapi.extension

import com.sysarel.fleetapi.model.Resource
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Returns the Disposable from subscribe. The error Resource carries no data.
 */
fun <T> Single<T>.toResource(onResult: (Resource<T>) -> Unit) =
    subscribe(
        { onResult(Resource.success(it)) },
        { onResult(Resource.error(it, null)) }
    )

fun <T> Single<T>.subscribeOnIO() = subscribeOn(Schedulers.io())

fun <T> Single<T>.observeOnMain() = observeOn(AndroidSchedulers.mainThread())
