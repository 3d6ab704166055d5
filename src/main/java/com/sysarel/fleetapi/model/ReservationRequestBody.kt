package com.sysarel.fleetapi.model

/**
 * Body of the open and quick rental calls; carId is set only for a quick rental, otp only when
 * the user has typed the code the server texted.
 */
class ReservationRequestBody {
    var carId: Long? = null
    var addressId: Long? = null
    var bookFleetAddon: List<Long>? = null
    var driversLicenceWithUser: Boolean = false
    var vehicleClean: Boolean = false
    var otp: String? = null
}
