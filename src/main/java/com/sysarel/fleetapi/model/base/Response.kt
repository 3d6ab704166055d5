package com.sysarel.fleetapi.model.base

/**
 * This abstract class provides methods for the fleet responses.
 *
 * @param code The response code.
 * @param error The string representing the error status (see code).
 * @param key The translation key for the message.
 */
abstract class Response(
        @Transient open val code: Int? = null,
        @Transient open val error: String? = null,
        @Transient open val key: String? = null
)
