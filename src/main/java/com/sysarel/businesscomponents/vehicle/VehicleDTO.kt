/*
 * Wraps a fleet Vehicle and its optional VehicleType and gives ready-to-show values for a list
 * row: formatted distance, type title, image URL, energy text, address and a fuel icon resource.
 * Most values are lazy and computed on first read. So distanceTo must be called before
 * formattedDistance is read, and vehicleType must be set before its title or image are read.
 */
package com.sysarel.businesscomponents.vehicle

import android.location.Location
import android.location.LocationManager
import com.sysarel.businesscomponents.R
import com.sysarel.businesscomponents.util.FleetFormat
import com.sysarel.fleetapi.model.Vehicle
import com.sysarel.fleetapi.model.VehicleType
import kotlin.math.roundToInt

class VehicleDTO(val vehicle: Vehicle, var vehicleType: VehicleType? = null) {
    var distance = 0.0
        private set

    val formattedDistance by lazy {
        FleetFormat.formatMeters(distance.roundToInt())
    }

    val vehicleTypeTitle by lazy {
        vehicleType?.title ?: ""
    }

    val imageURL by lazy {
        vehicleType?.detailViewImageURL
    }

    val energyLevel by lazy {
        FleetFormat.formatEnergyLevel(vehicle.fuelLevel ?: 0)
    }

    val address by lazy {
        "${vehicle.address}\n${vehicle.zipCode} ${vehicle.city}"
    }

    // One icon per quarter of the fuel level; out-of-range values use the last icon
    val fuelIcon by lazy {
        val fuelIconList = listOf(
            R.drawable.icon_detail_power_1_primary,
            R.drawable.icon_detail_power_2_primary,
            R.drawable.icon_detail_power_3_primary,
            R.drawable.icon_detail_power_4_primary
        )

        (vehicle.fuelLevel ?: 0).let {
            // Integer division truncates toward zero. Level 0 gives (0 - 1) / 25 = 0, the first
            // icon. Level 25 gives 0, 26 gives 1 and 100 gives 3. Level 101 gives 4, which falls
            // back to the last icon.
            val index = (it - 1) / QUARTER
            if (index in fuelIconList.indices) fuelIconList[index] else fuelIconList[fuelIconList.size - 1]
        }
    }

    fun distanceTo(latitude: Double, longitude: Double): Double {
        val startLocation = Location(LocationManager.NETWORK_PROVIDER).apply {
            this.latitude = vehicle.lat ?: 0.0
            this.longitude = vehicle.lon ?: 0.0
        }

        val endLocation = Location(LocationManager.NETWORK_PROVIDER).apply {
            this.latitude = latitude
            this.longitude = longitude
        }
        // Distance in meters from the vehicle to the given point. It is also stored here for
        // formattedDistance.
        distance = startLocation.distanceTo(endLocation).toDouble()
        return distance
    }

    companion object {
        private const val QUARTER = 25
    }
}
