/*
 * Adapts Firebase Remote Config to FleetConfiguration: writes and fetches run asynchronously,
 * while reads return the currently active values.
 */
package com.sysarel.businesscomponents.configuration

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import javax.inject.Inject

class FirebaseFleetConfiguration @Inject constructor(
        private val remoteConfig: FirebaseRemoteConfig
) : FleetConfiguration {

    override fun setDefaultConfig(map: Map<String, Any>, completeListener: () -> Unit) {
        // The listener fires when the task finishes, whether setting the defaults succeeded or
        // failed.
        remoteConfig.setDefaultsAsync(map)
                .addOnCompleteListener { completeListener() }
    }

    override fun fetchRemoteConfig(updateInterval: Long, failureListener: (Exception) -> Unit) {
        // Fetched values are activated only after a successful fetch; a failed fetch skips
        // activation and passes the exception to the listener.
        remoteConfig.fetch(updateInterval)
                .addOnCompleteListener { if (it.isSuccessful) remoteConfig.activate() }
                .addOnFailureListener(failureListener)
    }

    override fun getBoolean(key: String): Boolean = remoteConfig.getBoolean(key)

    /**
     * toInt keeps only the low 32 bits, so a remote value outside the Int range wraps.
     */
    override fun getInt(key: String): Int = remoteConfig.getLong(key).toInt()
}
