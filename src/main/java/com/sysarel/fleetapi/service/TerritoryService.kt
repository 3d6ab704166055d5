package com.sysarel.fleetapi.service

import com.sysarel.fleetapi.model.Territory

import io.reactivex.Single

import retrofit2.http.GET

/**
 * v3 calls; both answer with a bare list, not a BaseResponse.
 */
interface TerritoryService {

    @GET("/api/prod/v3.02/territories")
    fun getTerritories(): Single<List<Territory>>

    @GET("/api/prod/v3.02/territories/incentives")
    fun getIncentiveTerritories(): Single<List<Territory>>
}
