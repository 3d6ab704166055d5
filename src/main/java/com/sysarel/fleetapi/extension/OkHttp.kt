/*
 * OkHttp helpers: one copies a request with a bearer Authorization header, and the other counts
 * the responses that came before this one.
 */
package com.sysarel.fleetapi.extension

import com.sysarel.fleetapi.configuration.ApiConfiguration.AUTHORIZATION
import com.sysarel.fleetapi.configuration.Credential
import okhttp3.Request
import okhttp3.Response

/**
 * header() replaces any existing Authorization value instead of adding a second one.
 */
fun Request.signWithToken(token: String): Request =
    newBuilder()
        .header(AUTHORIZATION, "${Credential.AuthenticationType.BEARER.type} ${token.trim()}")
        .build()


val Response.retryCount: Int
    get() {
        // Walks the priorResponse chain. A response with no prior response gives 0, and one
        // earlier response gives 1.
        var result = 0
        var currentResponse = priorResponse
        while (currentResponse != null) {
            result++
            currentResponse = currentResponse.priorResponse
        }
        return result
    }
