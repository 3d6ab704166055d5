package com.sysarel.fleetapi.repository

import com.sysarel.fleetapi.extension.subscribeOnIO
import com.sysarel.fleetapi.model.Auth
import com.sysarel.fleetapi.model.base.BaseResponse
import com.sysarel.fleetapi.service.AuthService

import io.reactivex.Single

/**
 * This class enables access to resources provided by [AuthService].
 */
class AuthRepository(private val service: AuthService) {

    /**
     * Forwards login to the [AuthService].
     *
     * @return The new authentication details for the service.
     */
    fun login(): Single<BaseResponse<Auth>> = service.login().subscribeOnIO()

    /**
     * Forwards refreshToken to the [AuthService].
     *
     * @return The new authentication details for the service.
     */
    fun refreshToken(): Single<BaseResponse<Auth>> = service.refreshToken().subscribeOnIO()
}
