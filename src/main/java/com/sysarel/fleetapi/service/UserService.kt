/*
 * Retrofit calls on the v3 user endpoints. Each path starts with a slash, so it replaces the path
 * of the base URL instead of extending it. Each call answers with a bare User rather than the
 * BaseResponse envelope.
 */
package com.sysarel.fleetapi.service

import com.sysarel.fleetapi.model.MfaToken
import com.sysarel.fleetapi.model.User

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * v3 calls; login runs with the Basic credentials set for VERSION_3.
 */
interface UserService {

    @POST("/api/prod/v3.02/users/login")
    fun login(@Body body: MfaToken): Single<User>

    @GET("/api/prod/v3.02/users/me")
    fun getMe(): Single<User>

    @GET("/api/prod/v3.02/users/{userId}")
    fun getUser(@Path("userId") userId: Int): Single<User>

    @POST("/api/prod/v3.02/users/logout")
    fun logout(): Single<User>
}
