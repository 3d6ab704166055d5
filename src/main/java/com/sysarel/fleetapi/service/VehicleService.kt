/*
 * Declares the Retrofit GET endpoints for vehicle types, vehicles inside a map box, vehicles near
 * a point, and a single vehicle by id. Each call returns a Single that performs the request when
 * subscribed.
 */
package com.sysarel.fleetapi.service

import com.sysarel.fleetapi.model.Vehicle
import com.sysarel.fleetapi.model.VehicleType

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface VehicleService {

    @GET("/api/prod/v3.02/cars/types")
    fun getVehicleTypes(): Single<List<VehicleType>>

    /**
     * A null argument omits that query parameter entirely.
     */
    @GET("/api/prod/v3.02/map/cars")
    fun getVehicles(
        @Query("lat1") lat1: String?,
        @Query("lon1") lon1: String?,
        @Query("lat2") lat2: String?,
        @Query("lon2") lon2: String?
    ): Single<List<Vehicle>>

    @GET("/api/prod/v3.02/cars")
    fun getNearestVehicles(
        @Query("lat") lat: String?,
        @Query("lon") lon: String?
    ): Single<List<Vehicle>>

    /**
     * The two Boolean flags are sent as "true" or "false" query values.
     */
    @GET("/api/prod/v3.02/cars/{vehicleId}")
    fun getVehicleById(
        @Path("vehicleId") id: Long,
        @Query("includeFleetAddons") includeFleetAddons: Boolean,
        @Query("forceRefresh") forceRefresh: Boolean
    ): Single<Vehicle>
}
