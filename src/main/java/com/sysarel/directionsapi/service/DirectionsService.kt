package com.sysarel.directionsapi.service

import com.sysarel.directionsapi.model.Directions

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Path

interface DirectionsService {

    /**
     * [coordinates] is "startLng,startLat;endLng,endLat"; the path is relative to the base URL.
     */
    @GET("route/{coordinates}")
    fun getDirections(@Path("coordinates") coordinates: String): Single<Directions>
}
