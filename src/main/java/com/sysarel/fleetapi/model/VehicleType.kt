package com.sysarel.fleetapi.model

data class VehicleType(
    val vehicleTypeId: Int? = null,
    val title: String? = null,
    val detailViewImageURL: String? = null
)
