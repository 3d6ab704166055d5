/*
 * Flat error body parsed when a response carries no status.
 */
package com.sysarel.fleetapi.common

data class ErrorResponse(
    val code: Int = 0,
    val error: String,
    val key: String? = null
)
