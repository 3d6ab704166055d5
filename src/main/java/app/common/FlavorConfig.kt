/*
 * Collects build-time settings from Android resources into a map keyed by setting name. It holds
 * 16 entries: 12 booleans for feature switches and 4 integers for distances and picture counts.
 * Because values can differ per resource qualifier or build variant, callers read these settings
 * through this map rather than as constants. Each call to get reads the resources again and
 * returns a new map.
 */
package app.common

import android.content.Context
import app.R

object FlavorConfig {

    /**
     * Values are typed as Any, so callers must cast each one to Boolean or Int according to its
     * key. Any missing resource makes the call throw Resources.NotFoundException.
     */
    fun get(context: Context): Map<String, Any> {
        // mapOf keeps insertion order, and every key here is distinct. One key, the
        // park-and-unpark meters setting, is read from a resource whose name lacks the config_
        // prefix, so its key and resource name differ.
        return mapOf(
            "config_short_registration_enabled" to context.resources.getBoolean(R.bool.config_short_registration_enabled),
            "config_vehicle_open_distance_check" to context.resources.getBoolean(R.bool.config_vehicle_open_distance_check),
            "config_parking_distance_check" to context.resources.getBoolean(R.bool.config_parking_distance_check),
            "config_unparking_distance_check" to context.resources.getBoolean(R.bool.config_unparking_distance_check),
            "config_vehicle_open_distance_check_meters" to context.resources.getInteger(R.integer.config_vehicle_open_distance_check_meters),
            "config_vehicle_park_and_unpark_distance_check_meters" to context.resources.getInteger(R.integer.vehicle_park_and_unpark_distance_check_meters),
            "config_hardware_button_honk_enabled" to context.resources.getBoolean(R.bool.config_hardware_button_honk_enabled),
            "config_hardware_button_cable_lock_enabled" to context.resources.getBoolean(R.bool.config_hardware_button_cable_lock_enabled),
            "config_hardware_button_central_lock_enabled" to context.resources.getBoolean(R.bool.config_hardware_button_central_lock_enabled),
            "config_hardware_button_saddle_compartment_enabled" to context.resources.getBoolean(R.bool.config_hardware_button_saddle_compartment_enabled),
            "config_hardware_button_tailbox_enabled" to context.resources.getBoolean(R.bool.config_hardware_button_tailbox_enabled),
            "config_quick_open_enabled" to context.resources.getBoolean(R.bool.config_quick_open_enabled),
            "config_vehicle_status_report_before_rental_enabled" to context.resources.getBoolean(R.bool.config_vehicle_status_report_before_rental_enabled),
            "config_vehicle_status_report_after_rental_enabled" to context.resources.getBoolean(R.bool.config_vehicle_status_report_after_rental_enabled),
            "config_vehicle_status_report_before_rental_total_pictures" to context.resources.getInteger(R.integer.config_vehicle_status_report_before_rental_total_pictures),
            "config_vehicle_status_report_after_rental_total_pictures" to context.resources.getInteger(R.integer.config_vehicle_status_report_after_rental_total_pictures)
        )
    }
}
