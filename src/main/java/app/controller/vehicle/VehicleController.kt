/*
 * Loads vehicle types and vehicles from the fleet API and turns each item into a DTO. getVehicles
 * first fetches and stores the types, then asks for the vehicles inside the given map bounds,
 * stores them, and emits them. getVehicleById fetches a single vehicle and does not store it.
 * Every returned Single delivers its result on the Android main thread.
 */
package app.controller.vehicle

import app.vehicle.dto.VehicleDTO
import app.vehicle.dto.VehicleTypeDTO
import com.google.android.gms.maps.model.LatLngBounds
import com.sysarel.fleetapi.api.FleetAPI
import com.sysarel.fleetapi.model.BoundsCoordinate
import com.sysarel.fleetapi.model.Coordinate
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject

/**
 * Fetches vehicle data from the fleet API and persists it through the injected persistence controllers.
 */
class VehicleController @Inject constructor(private val fleetAPI: FleetAPI,
                                            private val vehicleTypesPersistenceController: PersistenceController<VehicleTypeDTO>,
                                            private val vehiclePersistenceController: PersistenceController<VehicleDTO>) {

    companion object {
        private const val MAX_DISTANCE = 2000
    }

    /**
     * The flatMap wrapping Single.just has the same effect as a plain map over the response list.
     */
    fun getVehicleTypes(): Single<List<VehicleTypeDTO>> = fleetAPI
            .vehicle
            .vehicleTypes
            .flatMap {
                Single.just(it.map { VehicleTypeDTO(it) })
            }
            .observeOn(AndroidSchedulers.mainThread());

    /**
     * If the vehicle-type request fails, the chain ends there and vehicles are never requested.
     */
    fun getVehicles(latLngBounds: LatLngBounds): Single<List<VehicleDTO>> = getVehicleTypes().map {
        // This runs on the main thread because getVehicleTypes already switched to it; the save's
        // result is discarded by the next step.
        vehicleTypesPersistenceController.saveAllEntities(it)
    }.flatMap {
        // Corners are sent as decimal strings: a southwest corner of 52.5, 13.3 becomes
        // Coordinate("52.5", "13.3").
        fleetAPI.vehicle.getVehicles(
                BoundsCoordinate(
                        Coordinate(latLngBounds.southwest.latitude.toString(), latLngBounds.southwest.longitude.toString()),
                        Coordinate(latLngBounds.northeast.latitude.toString(), latLngBounds.northeast.longitude.toString())))
    }.flatMap {
        Single.just(it.map { VehicleDTO(it)})

    }.map {
        // The list is stored before it reaches the subscriber.
        vehiclePersistenceController.saveAllEntities(it)

        // Returns the same list, so callers receive the vehicles that were just saved.
        it

    }.observeOn(AndroidSchedulers.mainThread());

    /**
     * Generates an overload that lets Java callers omit the request params.
     */
    @JvmOverloads
    fun getVehicleById(id: Long, vehicleRequestParams: VehicleRequestParams = VehicleRequestParams()): Single<VehicleDTO> = fleetAPI
            .vehicle
            .getVehicleById(id, vehicleRequestParams.includeFleetAddons, vehicleRequestParams.forceRefresh)
            .map { VehicleDTO(it) }
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Both flags default to false and are passed straight to getVehicleById.
     */
    data class VehicleRequestParams(val includeFleetAddons: Boolean = false,
                                    val forceRefresh: Boolean = false)
}
