/*
 * Contract for repositories fetching one asynchronous result from string key-value parameters.
 */
package com.sysarel.fleetapi.repository

import io.reactivex.Single

interface BaseRepository<T> {

    fun fetchData(parameters: Map<String, String> = emptyMap()): Single<T>
}
