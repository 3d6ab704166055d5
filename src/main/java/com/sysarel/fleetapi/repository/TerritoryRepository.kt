package com.sysarel.fleetapi.repository

import com.sysarel.fleetapi.extension.subscribeOnIO
import com.sysarel.fleetapi.model.Territory
import com.sysarel.fleetapi.service.TerritoryService

import io.reactivex.Single

/**
 * This class enables access to the list of territories provided by [TerritoryService].
 */
class TerritoryRepository(private val service: TerritoryService) {

    /**
     * Forwards getTerritories to [TerritoryService].
     *
     * @return The list of territories.
     */
    fun getTerritories(): Single<List<Territory>> = service.getTerritories().subscribeOnIO()

    /**
     * Forwards getIncentiveTerritories to [TerritoryService].
     *
     * @return The list of territories.
     */
    fun getIncentiveTerritories(): Single<List<Territory>> =
            service.getIncentiveTerritories().subscribeOnIO()
}
