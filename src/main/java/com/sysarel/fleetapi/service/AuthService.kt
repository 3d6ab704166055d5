/*
 * Declares two bodyless Retrofit POST endpoints, each returning Auth wrapped in BaseResponse.
 */
package com.sysarel.fleetapi.service

import com.sysarel.fleetapi.model.Auth
import com.sysarel.fleetapi.model.base.BaseResponse

import io.reactivex.Single

import retrofit2.http.POST

interface AuthService {

    @POST("auth/refresh-token")
    fun refreshToken(): Single<BaseResponse<Auth>>

    @POST("auth/login")
    fun login(): Single<BaseResponse<Auth>>
}
