/*
 * Maps an ErrorResponse onto a FleetError, carrying over its code and key and using its error text
 * as the message.
 */
package com.sysarel.fleetapi.extension

import com.sysarel.fleetapi.common.ErrorResponse
import com.sysarel.fleetapi.common.FleetError

fun ErrorResponse.toFleetError(): FleetError {
    return FleetError(code = code, message = error, key = key)
}
