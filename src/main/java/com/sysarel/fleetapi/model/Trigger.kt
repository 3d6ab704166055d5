package com.sysarel.fleetapi.model

/**
 * An incentive of a territory: [trigger] names the event, [valueType] tells a fee from a credit.
 */
data class Trigger(
    val trigger: String? = null,
    val valueType: String? = null,
    val value: String? = null,
    val templates: List<Template>? = null
)
