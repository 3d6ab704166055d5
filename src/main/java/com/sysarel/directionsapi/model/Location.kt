package com.sysarel.directionsapi.model

/**
 * A point of a route, in degrees.
 */
data class Location(val latitude: Double, val longitude: Double)
