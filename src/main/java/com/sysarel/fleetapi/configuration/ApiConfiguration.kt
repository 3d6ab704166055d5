/*
 * Holds process-wide API settings: a list of OkHttp interceptors and Authorization headers stored
 * per API version, where the null key is the default entry. setAuthentication writes a header for
 * a version, clearAuthentication blanks the default and VERSION_3 entries, and
 * getAuthenticationToken reads a token back.
 */
package com.sysarel.fleetapi.configuration

import com.sysarel.fleetapi.configuration.ApiConfiguration.ApiVersion.VERSION_3
import com.sysarel.fleetapi.configuration.Credential.AuthenticationType.BASIC
import com.sysarel.fleetapi.configuration.Credential.AuthenticationType.BEARER
import okhttp3.Interceptor

object ApiConfiguration {

    const val AUTHORIZATION = "Authorization"

    var interceptorsList: List<Interceptor> = ArrayList()

    var requestHeaders: Map<ApiVersion?, List<Pair<String, String>>> = LinkedHashMap()
        private set

    @JvmOverloads
    fun setAuthentication(
        apiVersion: ApiVersion? = null,
        authType: Credential.AuthenticationType = BEARER,
        token: String
    ) {
        // Adding a pair with += builds a new map in which this version's list replaces any
        // previous one, so earlier headers for that version are dropped.
        requestHeaders += Pair(
            apiVersion,
            mutableListOf(Pair(AUTHORIZATION, "${authType.type} ${token.trim()}"))
        )
    }

    fun clearAuthentication() {
        // Clearing does not remove the entries. It stores the bearer type followed by a space, so
        // getAuthenticationToken then returns an empty string, not null.
        setAuthentication(token = "")
        setAuthentication(VERSION_3, token = "")
    }

    // Returns the stored Authorization header value with its auth type prefix removed
    @JvmOverloads
    fun getAuthenticationToken(apiVersion: ApiVersion? = null): String? {
        // For example, "Bearer abc" becomes "abc". A missing version entry or a missing
        // Authorization header gives null.
        return requestHeaders[apiVersion]?.find { it.first == AUTHORIZATION }?.second
            ?.replace(BEARER.type, "")
            ?.replace(BASIC.type, "")
            ?.trim()
    }

    enum class ApiVersion(val pathUrlVersion: String) {
        VERSION_3("/api/prod/v3.02/")
    }
}
