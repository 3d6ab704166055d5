package com.sysarel.businesscomponents.territories.dto

import com.sysarel.fleetapi.model.PolygonCoordinate

/**
 * One polygon of a territory.
 */
data class PolygonDto(val territoryId: Int, val coordinateList: List<PolygonCoordinate>)
