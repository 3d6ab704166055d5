/*
 * Declares the Retrofit endpoints for acting on a reservation: requesting an OTP, greeting, quick
 * rental, opening, lock changes and ending. Paths starting with "/" replace any path in the
 * Retrofit base URL. The request-otp path has no leading slash, so it is resolved relative to that
 * base URL. Most calls identify the reservation by user id and reservation id together. Each call
 * returns a Single that performs the request when subscribed.
 */
package com.sysarel.fleetapi.service

import com.sysarel.fleetapi.model.Reservation
import com.sysarel.fleetapi.model.ReservationRequestBody
import com.sysarel.fleetapi.model.base.BaseResponse
import com.sysarel.fleetapi.repository.LatLng
import com.sysarel.fleetapi.repository.Lock

import io.reactivex.Single

import kotlin.Unit

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

interface ReservationService {

    /**
     * This is the only call that wraps its result in BaseResponse; the payload is Unit, so callers
     * only learn success or failure.
     */
    @PATCH("reservations/{reservationId}/request-otp")
    fun requestOtp(@Path("reservationId") reservationId: Long): Single<BaseResponse<Unit>>

    @GET("/api/prod/v3.02/reservations/{reservationId}/car/greet")
    fun greet(@Path("reservationId") reservationId: Long): Single<Reservation>

    @POST("/api/prod/v3.02/reservations/quickRental")
    fun quickRental(@Body body: ReservationRequestBody): Single<Reservation>

    @POST("/api/prod/v3.02/users/{userId}/reservations/{reservationId}/car/open")
    fun open(
        @Path("userId") userId: Long,
        @Path("reservationId") reservationId: Long,
        @Body body: ReservationRequestBody
    ): Single<Reservation>

    @POST("/api/prod/v3.02/users/{userId}/reservations/{reservationId}/car/disableCentralLock")
    fun disableCentralLock(
        @Path("userId") userId: Long,
        @Path("reservationId") reservationId: Long
    ): Single<Reservation>

    @POST("/api/prod/v3.02/users/{userId}/reservations/{reservationId}/car/tailbox")
    fun setTailboxLock(
        @Path("userId") userId: Long,
        @Path("reservationId") reservationId: Long,
        @Body lock: Lock
    ): Single<Reservation>

    @POST("/api/prod/v3.02/users/{userId}/reservations/{reservationId}/car/cable-lock")
    fun setCableLock(
        @Path("userId") userId: Long,
        @Path("reservationId") reservationId: Long,
        @Body lock: Lock
    ): Single<Reservation>

    @POST("/api/prod/v3.02/users/{userId}/reservations/{reservationId}/car/saddle")
    fun setSaddleLock(
        @Path("userId") userId: Long,
        @Path("reservationId") reservationId: Long,
        @Body lock: Lock
    ): Single<Reservation>

    /**
     * This overload sends no body.
     */
    @POST("/api/prod/v3.02/users/{userId}/reservations/{reservationId}/end")
    fun endReservation(
        @Path("userId") userId: Long,
        @Path("reservationId") reservationId: Long
    ): Single<Reservation>

    /**
     * This has the same URL as the overload above but also sends a LatLng position as the JSON
     * body; Kotlin picks between them by argument count.
     */
    @POST("/api/prod/v3.02/users/{userId}/reservations/{reservationId}/end")
    fun endReservation(
        @Path("userId") userId: Long,
        @Path("reservationId") reservationId: Long,
        @Body position: LatLng
    ): Single<Reservation>
}
