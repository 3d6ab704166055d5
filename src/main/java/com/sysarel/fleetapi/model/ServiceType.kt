package com.sysarel.fleetapi.model

/**
 * Whether a reservation was booked ahead or started as a quick rental.
 */
enum class ServiceType {
    RESERVATION,
    QUICK_RENTAL
}
