package com.sysarel.fleetapi.model

/**
 * Strings, so the coordinates reach the query unchanged.
 */
data class Coordinate(val latitude: String?, val longitude: String?)
