/*
 * Retrofit call that posts a promotion code request to the validate path and receives the matching
 * promotion code in BaseResponse.
 */
package com.sysarel.fleetapi.service

import com.sysarel.fleetapi.model.PromotionCode
import com.sysarel.fleetapi.model.base.BaseResponse
import com.sysarel.fleetapi.repository.PromotionCodeRequest

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.POST

interface PromotionCodeService {

    @POST("promotion-codes/validate")
    fun validate(@Body promotionCodeRequest: PromotionCodeRequest): Single<BaseResponse<PromotionCode>>
}
