package com.sysarel.fleetapi.repository

import com.sysarel.fleetapi.configuration.ApiConfiguration
import com.sysarel.fleetapi.configuration.Credential
import com.sysarel.fleetapi.extension.subscribeOnIO
import com.sysarel.fleetapi.model.MfaToken
import com.sysarel.fleetapi.model.UserAuth
import com.sysarel.fleetapi.service.AuthService
import com.sysarel.fleetapi.service.UserService

import io.reactivex.Single

class UserAuthRepository(
        private val userService: UserService,
        private val authService: AuthService
) {

    /**
     * Forwards login to the [UserService] and the [AuthService] if required.
     *
     * @return [UserAuth] which holds the current user and authentication details.
     */
    fun loginV3andV4(mfaToken: String): Single<UserAuth> = userService.login(MfaToken(mfaToken))
            .flatMap { user ->
                if (user.code == null && user.accessToken != null) {
                    // The user's token is set globally so the following auth login runs with
                    // bearer authentication.
                    ApiConfiguration.setAuthentication(
                            authType = Credential.AuthenticationType.BEARER, token = user.accessToken)
                    // If that login fails, only the user's token is cleared; the version 3
                    // credentials stay for another try.
                    authService.login().doOnError { ApiConfiguration.setAuthentication(token = "") }.flatMap {
                        // Cleared only after that login succeeds.
                        ApiConfiguration.clearAuthentication()
                        Single.just(UserAuth(user, it.data))
                    }
                } else {
                    // An error code or a missing token yields the user without auth details.
                    Single.just(UserAuth(user))
                }
            }
            .subscribeOnIO()
}
