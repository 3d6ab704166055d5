/*
 * Gives the app typed feature switches and numeric limits for fleet operations by reading fixed
 * keys through the injected FleetConfiguration. Each accessor does one synchronous lookup with no
 * caching, so it returns whatever the configuration source holds at call time. The key strings are
 * public constants, so other code can use them as keys, for example when supplying defaults.
 */
package com.sysarel.businesscomponents.configuration

import javax.inject.Inject

/**
 * Interaction layer between the app and [FleetConfiguration]
 */
class FleetRemoteConfig @Inject constructor(private val config: FleetConfiguration) {

    /**
     * A lookup only finds a value if these strings match the configured key names exactly, and
     * some differ from their constant names: CONFIG_QUICK_RENTAL_ENABLED reads
     * config_quick_open_enabled, and CONFIG_SHORT_NATIVE_REGISTRATION reads
     * config_short_registration_enabled.
     */
    companion object {
        const val CONFIG_SHORT_NATIVE_REGISTRATION = "config_short_registration_enabled"

        const val CONFIG_VEHICLE_OPEN_DISTANCE_CHECK = "config_vehicle_open_distance_check"
        /**
         * Parking and unparking have separate on/off switches but share one distance value,
         * CONFIG_VEHICLE_PARK_AND_UNPARK_DISTANCE_CHECK_METERS.
         */
        const val CONFIG_VEHICLE_PARK_DISTANCE_CHECK = "config_parking_distance_check"
        const val CONFIG_VEHICLE_UNPARK_DISTANCE_CHECK = "config_unparking_distance_check"

        const val CONFIG_VEHICLE_OPEN_DISTANCE_CHECK_METERS = "config_vehicle_open_distance_check_meters"

        const val CONFIG_VEHICLE_PARK_AND_UNPARK_DISTANCE_CHECK_METERS =
            "config_vehicle_park_and_unpark_distance_check_meters"

        /**
         * The five hardware button switches are independent booleans, and each has its own
         * accessor below.
         */
        const val CONFIG_HARDWARE_BUTTON_HONK_ENABLED = "config_hardware_button_honk_enabled"
        const val CONFIG_HARDWARE_BUTTON_CABLE_LOCK_ENABLED = "config_hardware_button_cable_lock_enabled"
        const val CONFIG_HARDWARE_BUTTON_CENTRAL_LOCK_ENABLED = "config_hardware_button_central_lock_enabled"
        const val CONFIG_HARDWARE_BUTTON_SADDLE_COMPARTMENT_ENABLED = "config_hardware_button_saddle_compartment_enabled"
        const val CONFIG_HARDWARE_BUTTON_TAILBOX_ENABLED = "config_hardware_button_tailbox_enabled"

        const val CONFIG_QUICK_RENTAL_ENABLED = "config_quick_open_enabled"

        /**
         * Status reports have a separate switch and a separate picture count for before and after
         * a rental.
         */
        const val CONFIG_VEHICLE_STATUS_REPORT_BEFORE_RENTAL_ENABLED = "config_vehicle_status_report_before_rental_enabled"
        const val CONFIG_VEHICLE_STATUS_REPORT_AFTER_RENTAL_ENABLED = "config_vehicle_status_report_after_rental_enabled"
        const val CONFIG_VEHICLE_STATUS_REPORT_BEFORE_RENTAL_TOTAL_PICTURES = "config_vehicle_status_report_before_rental_total_pictures"
        const val CONFIG_VEHICLE_STATUS_REPORT_AFTER_RENTAL_TOTAL_PICTURES = "config_vehicle_status_report_after_rental_total_pictures"
    }

    fun isShortNativeRegistrationEnabled(): Boolean = config.getBoolean(CONFIG_SHORT_NATIVE_REGISTRATION)

    fun isVehicleOpenDistanceCheck(): Boolean = config.getBoolean(CONFIG_VEHICLE_OPEN_DISTANCE_CHECK)

    fun isVehicleParkDistanceCheck(): Boolean = config.getBoolean(CONFIG_VEHICLE_PARK_DISTANCE_CHECK)

    fun isVehicleUnparkDistanceCheck(): Boolean = config.getBoolean(CONFIG_VEHICLE_UNPARK_DISTANCE_CHECK)

    /**
     * Read through getInt, so with the Firebase implementation the stored long is narrowed to Int.
     */
    fun openVehicleDistanceCheckMeters(): Int = config.getInt(CONFIG_VEHICLE_OPEN_DISTANCE_CHECK_METERS)

    /**
     * Serves both the park and the unpark checks, because neither has its own meters key.
     */
    fun parkAndUnparkVehicleDistanceCheckMeters(): Int = config.getInt(CONFIG_VEHICLE_PARK_AND_UNPARK_DISTANCE_CHECK_METERS)

    fun isHonkEnabled(): Boolean =
            config.getBoolean(CONFIG_HARDWARE_BUTTON_HONK_ENABLED)

    fun isCableLockEnabled(): Boolean =
            config.getBoolean(CONFIG_HARDWARE_BUTTON_CABLE_LOCK_ENABLED)

    fun isCentralLockEnabled(): Boolean =
            config.getBoolean(CONFIG_HARDWARE_BUTTON_CENTRAL_LOCK_ENABLED)

    fun isSaddleCompartmentEnabled(): Boolean =
            config.getBoolean(CONFIG_HARDWARE_BUTTON_SADDLE_COMPARTMENT_ENABLED)

    fun isTailboxLockEnabled(): Boolean =
            config.getBoolean(CONFIG_HARDWARE_BUTTON_TAILBOX_ENABLED)

    /**
     * Backed by the config_quick_open_enabled key, so renaming the constant's value changes which
     * remote setting this reads.
     */
    fun isQuickRentalEnabled(): Boolean =
            config.getBoolean(CONFIG_QUICK_RENTAL_ENABLED)

    fun isVehicleStatusReportBeforeRentalEnabled(): Boolean =
        config.getBoolean(CONFIG_VEHICLE_STATUS_REPORT_BEFORE_RENTAL_ENABLED)

    fun isVehicleStatusReportAfterRentalEnabled(): Boolean =
        config.getBoolean(CONFIG_VEHICLE_STATUS_REPORT_AFTER_RENTAL_ENABLED)

    /**
     * The count is returned as read, with no bounds applied, so callers receive zero or negative
     * values unchanged.
     */
    fun vehicleStatusReportBeforeRentalTotalPictures(): Int =
        config.getInt(CONFIG_VEHICLE_STATUS_REPORT_BEFORE_RENTAL_TOTAL_PICTURES)

    fun vehicleStatusReportAfterRentalTotalPictures(): Int =
        config.getInt(CONFIG_VEHICLE_STATUS_REPORT_AFTER_RENTAL_TOTAL_PICTURES)
}
