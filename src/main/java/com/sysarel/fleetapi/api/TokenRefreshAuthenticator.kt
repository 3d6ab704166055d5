/*
 * Lets OkHttp recover from an authentication challenge by refreshing the token once and retrying
 * the request. On a challenge it skips the login and refresh-token endpoints, fetches a new token
 * synchronously, stores it in ApiConfiguration and re-signs the original request. Callbacks report
 * the new token or any failure to the owner.
 */
package com.sysarel.fleetapi.api

import com.sysarel.fleetapi.configuration.ApiConfiguration
import com.sysarel.fleetapi.extension.retryCount
import com.sysarel.fleetapi.extension.signWithToken
import com.sysarel.fleetapi.repository.AuthRepository
import dagger.Lazy
import javax.inject.Inject
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * Lazy defers creating the AuthRepository until the first refresh.
 */
class TokenRefreshAuthenticator @Inject constructor(
    val repository: Lazy<AuthRepository>
) : Authenticator {

    var onTokenRefresh: (String) -> Unit = {}
    var onError: (Throwable) -> Unit = {}

    override fun authenticate(route: Route?, response: Response): Request? =
        if (response.request.url.pathSegments.last() !in excludedEndpoints && response.retryCount <= MAX_ATTEMPTS) {
            createSignedRequest(response)
        } else {
            null
        }

    private fun createSignedRequest(response: Response) = try {
        // blockingGet holds the network thread until the refresh completes; a null repository or
        // token yields null, which stops the retry.
        repository.get()?.let { repo -> repo.refreshToken().blockingGet().data?.token }?.also {
            onTokenRefresh(it)
            ApiConfiguration.setAuthentication(token = it)
        }?.let { response.request.signWithToken(it) }
    } catch (error: Throwable) {
        onError(error)
        null
    }

    companion object {
        private const val MAX_ATTEMPTS = 1
        // Endpoints whose 401 responses must not trigger a token refresh
        private val excludedEndpoints = listOf("refresh-token", "login")
    }
}
