package com.sysarel.fleetapi.model

data class Polygon(val coordinates: List<PolygonCoordinate> = emptyList())

/**
 * A polygon corner; [index] is its position in the outline.
 */
data class PolygonCoordinate(val index: Int? = null, val lat: Double? = null, val lon: Double? = null)
