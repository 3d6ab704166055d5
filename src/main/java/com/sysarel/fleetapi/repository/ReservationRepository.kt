package com.sysarel.fleetapi.repository

import com.sysarel.fleetapi.extension.subscribeOnIO
import com.sysarel.fleetapi.model.Reservation
import com.sysarel.fleetapi.model.ReservationRequestBody
import com.sysarel.fleetapi.model.base.BaseResponse
import com.sysarel.fleetapi.service.ReservationService

import io.reactivex.Single

import javax.inject.Inject

/**
 * This class enables access to resources provided by [ReservationService].
 */
class ReservationRepository @Inject constructor(
    private val service: ReservationService
) {

    /**
     * Forwards endReservation to the [ReservationService].
     */
    fun endReservation(userId: Long, reservationId: Long, userPosition: LatLng?): Single<Reservation> =
            if (userPosition != null)
                /**
                 * A known position goes to the overload that takes it; with a null position the
                 * other overload is called, so no position is passed at all. Unlike most calls
                 * here, the result is a bare Reservation, not a BaseResponse. Each call subscribes
                 * on IO, and lock flags in the methods below are wrapped in Lock before sending.
                 */
                service.endReservation(userId, reservationId, userPosition).subscribeOnIO()
            else
                service.endReservation(userId, reservationId).subscribeOnIO()

    /**
     * Forwards disableCentralLock to the [ReservationService].
     */
    fun disableCentralLock(userId: Long, reservationId: Long) =
            service.disableCentralLock(userId, reservationId).subscribeOnIO()

    /**
     * Forwards cableLock to the [ReservationService].
     */
    fun setCableLock(userId: Long, reservationId: Long, lock: Boolean) =
            service.setCableLock(userId, reservationId, Lock(lock)).subscribeOnIO()

    /**
     * Forwards saddleLock to the [ReservationService].
     */
    fun setSaddleLock(userId: Long, reservationId: Long, lock: Boolean) =
            service.setSaddleLock(userId, reservationId, Lock(lock)).subscribeOnIO()

    /**
     * Forwards tailBoxLock to the [ReservationService].
     */
    fun setTailboxLock(userId: Long, reservationId: Long, lock: Boolean) =
            service.setTailboxLock(userId, reservationId, Lock(lock)).subscribeOnIO()

    /**
     * Forwards greet to the [ReservationService].
     */
    fun greet(reservationId: Long) =
            service.greet(reservationId).subscribeOnIO()

    /**
     * Forwards open to the [ReservationService].
     */
    fun open(userId: Long, reservationId: Long, requestBody: ReservationRequestBody) =
            service.open(userId, reservationId, requestBody).subscribeOnIO()

    /**
     * Forwards quickRental to the [ReservationService].
     */
    fun quickRental(requestBody: ReservationRequestBody) =
            service.quickRental(requestBody).subscribeOnIO()

    /**
     * Forwards requestOtp to the [ReservationService].
     */
    fun requestOtp(reservationId: Long): Single<BaseResponse<Unit>> =
            service.requestOtp(reservationId).subscribeOnIO()
}
