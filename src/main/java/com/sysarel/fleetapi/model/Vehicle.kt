/*
 * Holds one vehicle of the fleet: position, plate, fuel level, address, damages, add-ons and
 * reservation state. Every field is nullable and defaults to null, so a key missing from the JSON
 * leaves it null.
 */
package com.sysarel.fleetapi.model

data class Vehicle(
    val carId: Long? = null,
    val vehicleTypeId: Long? = null,
    val locationId: Int? = null,
    val licencePlate: String? = null,
    val fuelLevel: Int? = null,
    val lat: Double? = null,
    val lon: Double? = null,
    val address: String? = null,
    val zipCode: String? = null,
    val city: String? = null,
    val damages: List<Damage>? = null,
    val fleetAddons: List<Addon>? = null,
    val pricingTime: String? = null,
    val refuelPin: String? = null,
    val greetSupported: Boolean? = null,
    val available: Boolean? = null,
    val reservationState: String? = null
)
