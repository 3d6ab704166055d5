/*
 * Carries one error message, parsed from a response body or defaulted.
 */
package com.sysarel.directionsapi.common

data class ErrorResponse(val error: String)
