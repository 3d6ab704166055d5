package com.sysarel.fleetapi.model

/**
 * Gson maps the JSON names onto these constants; an unknown name becomes null.
 */
enum class TerritoryType {
    LOWSPEED,
    NOPARKING
}
