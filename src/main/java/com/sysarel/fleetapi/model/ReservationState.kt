/*
 * Possible reservation states: reserved, opened, ended or canceled.
 */
package com.sysarel.fleetapi.model

enum class ReservationState {
    RESERVED,
    OPENED,
    ENDED,
    CANCELED
}
