/*
 * Bundles the user, position, reservation, vehicle and picture items that a report summary
 * carries.
 */
package com.sysarel.businesscomponents.vehiclestatusreport

import com.sysarel.fleetapi.repository.LatLng

data class SummaryInfo(
    val userId: Long,
    val userPosition: LatLng?,
    val reservationId: Long,
    val vehicleId: Long,
    val imageItemList: List<SummaryItemInfo>
)
