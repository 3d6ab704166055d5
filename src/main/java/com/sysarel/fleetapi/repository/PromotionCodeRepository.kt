/*
 * Wraps the promotion code service: validate passes the request through unchanged and returns the
 * service's Single, subscribed via subscribeOnIO.
 */
package com.sysarel.fleetapi.repository

import com.sysarel.fleetapi.extension.subscribeOnIO
import com.sysarel.fleetapi.model.PromotionCode
import com.sysarel.fleetapi.model.base.BaseResponse
import com.sysarel.fleetapi.service.PromotionCodeService

import io.reactivex.Single

import javax.inject.Inject

/**
 * Marked with javax.inject's Inject so a dependency injector can build it from the service.
 */
class PromotionCodeRepository @Inject constructor(
    private val service: PromotionCodeService
) {

    /**
     * Forwards validate to the [PromotionCodeService].
     */
    fun validate(promotionCodeRequest: PromotionCodeRequest): Single<BaseResponse<PromotionCode>> =
        service.validate(promotionCodeRequest).subscribeOnIO()

}
