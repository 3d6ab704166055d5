package com.sysarel.fleetapi.model.base

/**
 * Envelope of the v4 responses: "status", "errors" (array of strings), "messages" (field to
 * message) and "data". Every field may be missing, so all default to null.
 */
data class BaseResponse<T>(
    val status: String? = null,
    val errors: List<String>? = null,
    val messages: Map<String, String>? = null,
    val data: T? = null,
    val message: String? = null
)
