package com.sysarel.fleetapi.model

data class Vehicle(
    val carId: Int? = null,
    val vehicleTypeId: Int? = null,
    val licencePlate: String? = null,
    val fuelLevel: Int? = null,
    val lat: Double? = null,
    val lon: Double? = null,
    val address: String? = null,
    val zipCode: String? = null,
    val city: String? = null,
    val damages: List<Damage>? = null,
    val fleetAddons: List<Addon>? = null
)
