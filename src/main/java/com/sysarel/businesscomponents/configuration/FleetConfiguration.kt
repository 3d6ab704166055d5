package com.sysarel.businesscomponents.configuration

/**
 * Feature flags and numbers that the app reads at run time: defaults first, then values fetched
 * from a remote source.
 */
interface FleetConfiguration {

    fun setDefaultConfig(map: Map<String, Any>, completeListener: () -> Unit)

    fun fetchRemoteConfig(updateInterval: Long, failureListener: (Exception) -> Unit)

    fun getBoolean(key: String): Boolean

    fun getInt(key: String): Int
}
