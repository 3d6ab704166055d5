/*
 * Error value returned to callers: status, code, message, field errors and key.
 */
package com.sysarel.fleetapi.common

class FleetError(
    val status: String? = null,
    val code: Int? = null,
    val message: String,
    val fieldError: Map<String, String>? = null,
    val error: String? = null,
    val key: String? = null
)
