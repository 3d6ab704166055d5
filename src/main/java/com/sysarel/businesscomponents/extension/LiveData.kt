/*
 * LiveData helpers: pairing two sources, wrapping Transformations, dropping repeated values, and
 * posting Resource results.
 */
package com.sysarel.businesscomponents.extension

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import com.sysarel.fleetapi.model.Resource
import com.sysarel.fleetapi.model.base.BaseResponse

/**
 * The MediatorLiveData only emits while it is observed, because addSource subscribes to a and b
 * only while the mediator is active.
 */
private fun <A, B> zipLiveData(a: LiveData<A>, b: LiveData<B>): LiveData<Pair<A, B>> {
    return MediatorLiveData<Pair<A, B>>().apply {
        // A source that emits null resets its slot, so nothing is emitted again until it delivers
        // a non-null value.
        var lastA: A? = null
        var lastB: B? = null

        // Emits only once both sources have delivered a non-null value
        fun update() {
            lastA?.let { a -> lastB?.let { b -> this.value = Pair(a, b) } }
        }

        // Once both sources have values, each new value re-pairs with the other's latest: a=1,
        // b="x" gives (1,"x"), then a=2 gives (2,"x").
        addSource(a) { a ->
            lastA = a
            update()
        }

        addSource(b) { b ->
            lastB = b
            update()
        }
    }
}

fun <A, B> LiveData<A>.zip(b: LiveData<B>): LiveData<Pair<A, B>> {
    return zipLiveData(this, b)
}

fun <A, B> LiveData<A>.map(function: (A) -> B): LiveData<B> {
    // Transformations runs function on the main thread for every source value.
    return Transformations.map(this) { function(it) }
}

fun <A, B> LiveData<A>.switchMap(function: (A) -> LiveData<B>): LiveData<B> {
    // Each new source value replaces the previously returned LiveData as the observed source.
    return Transformations.switchMap(this) { function(it) }
}

/**
 * The first value is forwarded unconditionally; after that only values unequal to the last
 * forwarded one pass.
 */
fun <T> LiveData<T>.getDistinct(): LiveData<T> {
    val distinctLiveData = MediatorLiveData<T>()
    distinctLiveData.addSource(this, object : Observer<T> {
        private var initialized = false
        private var lastObj: T? = null
        override fun onChanged(obj: T?) {
            if (!initialized) {
                initialized = true
                lastObj = obj
                // postValue delivers on the main thread later, so rapid posts may coalesce into
                // the latest.
                distinctLiveData.postValue(lastObj)
            } else if ((obj == null && lastObj != null) || obj != lastObj) {
                lastObj = obj
                distinctLiveData.postValue(lastObj)
            }
        }
    })
    return distinctLiveData
}

fun <T> MutableLiveData<T>.asLiveData() : LiveData<T> {
    // Returned as a LiveData so callers can't set values without casting back.
    return this
}

/**
 * Posts the data of a successful response.
 */
fun <T> MutableLiveData<Resource<T>>.success(response: BaseResponse<T>?) {
    // A null response posts a success resource whose data is null.
    postValue(Resource.success(response?.data))
}

/**
 * Posts a failed request; [error] is what the request failed with.
 */
fun <T> MutableLiveData<Resource<T>>.fail(error: Any?) {
    // An error that isn't a Throwable, including null, posts an error resource with null for both
    // arguments.
    postValue(Resource.error(error as? Throwable, null))
}
