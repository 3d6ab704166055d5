/*
 * Converts a BaseResponse into a FleetError. The first message key serves as both the error key
 * and the lookup key for the message text.
 */
package com.sysarel.fleetapi.extension

import com.sysarel.fleetapi.common.FleetError
import com.sysarel.fleetapi.model.base.BaseResponse

fun BaseResponse<*>.toFleetError(defaultErrorMessage: String) : FleetError {
    // Null or empty messages fall back to defaultErrorMessage.
    val errorTitle = messages?.keys?.firstOrNull()
    return FleetError(
        status = status,
        message = messages?.get(errorTitle) ?: defaultErrorMessage,
        fieldError = messages,
        error = errors?.first(),
        key = errorTitle
    )
}
