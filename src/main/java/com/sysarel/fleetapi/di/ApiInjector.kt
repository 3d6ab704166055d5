/*
 * Stores the default bearer token and builds the Dagger component for the chosen API instance
 * name. init must run before component is read, or lateinit access throws.
 */
package com.sysarel.fleetapi.di

import com.sysarel.fleetapi.configuration.ApiConfiguration
import com.sysarel.fleetapi.configuration.Credential

object ApiInjector {

    lateinit var component: ApiComponent
    fun init(token: String? = null, apiInstance: String = "mobile") {
        // A null token is stored as an empty bearer value.
        ApiConfiguration.setAuthentication(authType = Credential.AuthenticationType.BEARER, token = token ?: "")
        component = DaggerApiComponent.builder()
            .apiModule(ApiModule(apiInstance))
            .build()
    }
}
