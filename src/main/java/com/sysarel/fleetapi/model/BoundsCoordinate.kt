/*
 * South-west and north-east corners of a map box; either may be null.
 */
package com.sysarel.fleetapi.model

data class BoundsCoordinate(val coordinateSouthWest: Coordinate?, val coordinateNorthEast: Coordinate?)
