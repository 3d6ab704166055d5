/*
 * Retrofit call that lists the rental add-on types, wrapped in BaseResponse.
 */
package com.sysarel.fleetapi.service

import com.sysarel.fleetapi.model.RentAddonType
import com.sysarel.fleetapi.model.base.BaseResponse

import io.reactivex.Single

import retrofit2.http.GET

interface RentService {

    @GET("addon-types")
    fun getAddonTypes(): Single<BaseResponse<List<RentAddonType>>>
}
