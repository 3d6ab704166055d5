/*
 * Holds a vehicle type with its title and detail image URL.
 */
package com.sysarel.fleetapi.model

data class VehicleType(
    val vehicleTypeId: Long? = null,
    val title: String? = null,
    val detailViewImageURL: String? = null,
    val isDefault: Int? = null
)
