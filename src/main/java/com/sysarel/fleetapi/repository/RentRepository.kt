package com.sysarel.fleetapi.repository

import com.sysarel.fleetapi.extension.subscribeOnIO
import com.sysarel.fleetapi.model.RentAddonType
import com.sysarel.fleetapi.model.base.BaseResponse
import com.sysarel.fleetapi.service.RentService

import io.reactivex.Single

/**
 * This class enables access to resources provided by [RentService].
 */
class RentRepository(private val service: RentService) {

    /**
     * Forwards getAddonTypes to the [RentService].
     */
    fun getAddonTypes(): Single<BaseResponse<List<RentAddonType>>> =
            service.getAddonTypes().subscribeOnIO()
}
