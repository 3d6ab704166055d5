/*
 * User position that endReservation sends only when it is non-null.
 */
package com.sysarel.fleetapi.repository

data class LatLng(val lat: Double, val lon: Double)
