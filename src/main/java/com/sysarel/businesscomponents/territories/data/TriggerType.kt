package com.sysarel.businesscomponents.territories.data

/**
 * Moments of a rental at which a territory may charge a fee or grant a credit; [type] is the
 * backend's trigger name.
 */
enum class TriggerType(val type: String) {
    START_RENTAL("START_RENTAL"),
    PARK_VEHICLE("PARK_VEHICLE"),
    RETURN_VEHICLE("RETURN_VEHICLE")
}
