package com.sysarel.fleetapi.model

/**
 * The id and creation time are set by the server.
 */
data class DamageReport(
    val damageReportId: Long? = null,
    val userId: Long? = null,
    val description: String,
    val createdAt: String? = null,
    val vehicleId: Long,
    val reservationId: Long
)
