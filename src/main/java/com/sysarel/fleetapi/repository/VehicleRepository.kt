/*
 * Turns map-level inputs (bounds, a single coordinate, an id) into VehicleService query arguments
 * and returns each resulting Single with subscribeOnIO applied, keeping no state between calls.
 */
package com.sysarel.fleetapi.repository

import com.sysarel.fleetapi.extension.subscribeOnIO
import com.sysarel.fleetapi.model.BoundsCoordinate
import com.sysarel.fleetapi.model.Coordinate
import com.sysarel.fleetapi.model.Vehicle
import com.sysarel.fleetapi.model.VehicleType
import com.sysarel.fleetapi.service.VehicleService

import io.reactivex.Single

class VehicleRepository(private val vehicleService: VehicleService) {

    /**
     * South-west supplies lat1/lon1 and north-east supplies lat2/lon2; a missing corner passes
     * nulls, which Retrofit drops from the query string.
     */
    fun getVehicles(boundsCoordinate: BoundsCoordinate): Single<List<Vehicle>> {
        return vehicleService.getVehicles(
            boundsCoordinate.coordinateSouthWest?.latitude,
            boundsCoordinate.coordinateSouthWest?.longitude,
            boundsCoordinate.coordinateNorthEast?.latitude,
            boundsCoordinate.coordinateNorthEast?.longitude
        ).subscribeOnIO()
    }

    fun getNearestVehicles(coordinate: Coordinate): Single<List<Vehicle>> {
        return vehicleService.getNearestVehicles(
            coordinate.latitude, coordinate.longitude
        ).subscribeOnIO()
    }

    fun getVehicleById(
        id: Long,
        includeFleetAddons: Boolean,
        forceRefresh: Boolean
    ): Single<Vehicle> {
        return vehicleService.getVehicleById(id, includeFleetAddons, forceRefresh).subscribeOnIO()
    }

    /**
     * A getter rather than a stored value, so every read builds a new Single and each subscription
     * issues its own request.
     */
    val vehicleTypes: Single<List<VehicleType>>
        get() = vehicleService.getVehicleTypes().subscribeOnIO()
}
