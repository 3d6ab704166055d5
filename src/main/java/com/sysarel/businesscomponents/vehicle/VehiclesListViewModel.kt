/*
 * Loads nearby vehicles and the vehicle type catalogue through two separate API requests and
 * exposes them as one combined LiveData. load stores the distance cap and then starts both
 * requests. Each request posts a loading Resource that keeps the previous data, then posts the
 * result wrapped by toResource. vehicleLiveData combines the two sources, attaches each vehicle's
 * matching type and derives a single status. Pending subscriptions share one CompositeDisposable,
 * which is cleared when the ViewModel is cleared.
 */
package com.sysarel.businesscomponents.vehicle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.sysarel.businesscomponents.extension.flatMap
import com.sysarel.businesscomponents.extension.map
import com.sysarel.businesscomponents.extension.zip
import com.sysarel.fleetapi.api.FleetAPI
import com.sysarel.fleetapi.extension.disposeWith
import com.sysarel.fleetapi.extension.toResource
import com.sysarel.fleetapi.model.Coordinate
import com.sysarel.fleetapi.model.Resource
import com.sysarel.fleetapi.model.Resource.Status.ERROR
import com.sysarel.fleetapi.model.Resource.Status.LOADING
import com.sysarel.fleetapi.model.Resource.Status.SUCCESS
import com.sysarel.fleetapi.model.VehicleType
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class VehiclesListViewModel @Inject constructor(private val api: FleetAPI) : ViewModel() {

    private val vehicleList = MutableLiveData<Resource<List<VehicleDTO>>>()
    private val vehicleTypeList = MutableLiveData<Resource<List<VehicleType>>>()
    /**
     * Set by load and read later inside the vehicles request's filter, so it must be assigned
     * before requestVehicles runs.
     */
    private var maxDistanceMeters: Int? = null

    val vehicleLiveData: LiveData<Resource<List<VehicleDTO>>> by lazy {
        vehicleList.zip(vehicleTypeList).map { zip ->
            var status: Resource.Status = SUCCESS
            var responseError: Throwable? = null

            // The status starts as SUCCESS, and any non-success resource that is visited
            // overwrites it, so the last one visited wins. The error is kept only from an ERROR
            // resource.
            zip.flatMap { resource ->
                if (resource is Resource<*>) {
                    if (resource.status != SUCCESS) {
                        status = resource.status
                        if (resource.status == ERROR) {
                            responseError = resource.error
                        }
                    }
                }
            }

            // This mutates the DTOs that vehicleList already holds. vehicleType stays null when no
            // id matches or the type data is null, and missing vehicle data gives an empty list.
            val vehicles = zip.first.data?.map { vehicleDTO ->
                vehicleDTO.vehicleType =
                        zip.second.data?.firstOrNull { vehicleType -> vehicleType.vehicleTypeId == vehicleDTO.vehicle.vehicleTypeId }
                return@map vehicleDTO
            } ?: emptyList()

            return@map when (status) {
                SUCCESS -> Resource.success(vehicles)
                ERROR -> Resource.error(responseError, vehicles)
                LOADING -> Resource.loading(vehicles)
            }
        }
    }

    private val compositeDisposable = CompositeDisposable()

    fun load(
            latitude: Double,
            longitude: Double,
            maxDistanceMeters: Int?,
            limit: Int?
    ) {
        this.maxDistanceMeters = maxDistanceMeters
        requestVehicleTypes()
        requestVehicles(latitude, longitude, limit)
    }

    private fun requestVehicles(
            latitude: Double,
            longitude: Double,
            numberOfVehicles: Int?
    ) {
        // Reposting the old data with LOADING lets observers keep showing the previous list during
        // a reload.
        vehicleList.postValue(Resource.loading(vehicleList.value?.data))
        val single = api.vehicle
                .getNearestVehicles(Coordinate(latitude.toString(), longitude.toString()))
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { vehicles ->
                    val dTOList = vehicles.map { vehicle ->
                        VehicleDTO(vehicle).apply { this.distanceTo(latitude, longitude) }
                    }.filter {
                        // The comparison is strict, so with a cap of 500 a vehicle at exactly 500
                        // metres is dropped. A null cap keeps every vehicle.
                        maxDistanceMeters == null || it.distance < maxDistanceMeters!!
                    }.sortedBy { it.distance }.let {
                        // Truncation runs after sorting, so the nearest vehicles are kept. For
                        // example, 12 results with a limit of 10 keep the 10 closest.
                        if (numberOfVehicles != null && it.size > numberOfVehicles!!) {
                            return@let it.subList(0, numberOfVehicles!!)
                        }
                        return@let it
                    }
                    Single.just(dTOList)
                }

        single.toResource {
            vehicleList.postValue(it)
        }.disposeWith(compositeDisposable)
    }

    private fun requestVehicleTypes() {
        vehicleTypeList.postValue(Resource.loading(vehicleTypeList.value?.data))
        val single = api.vehicle
                .vehicleTypes
                .observeOn(AndroidSchedulers.mainThread())

        single.toResource {
            vehicleTypeList.postValue(it)
        }.disposeWith(compositeDisposable)
    }

    override fun onCleared() {
        super.onCleared()
        // Clearing disposes any requests still running, so their callbacks no longer post to the
        // LiveData.
        compositeDisposable.clear()
    }
}
