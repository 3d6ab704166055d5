package com.sysarel.businesscomponents.bottomsheet

import java.io.Serializable

/**
 * Which hardware actions the bottom sheet offers, from the remote-config switches. Honking works
 * while the vehicle is only reserved; the locks are offered once the vehicle is open.
 */
class HardwareActionsConfig(
    private val honk: Boolean,
    private val cableLock: Boolean,
    private val centralLock: Boolean,
    private val saddleCompartment: Boolean,
    private val tailbox: Boolean
) : Serializable {

    enum class ReservationState {
        PRE_RESERVATION,
        CAR_OPEN
    }

    var reservationState = ReservationState.CAR_OPEN

    private val isOpen get() = reservationState == ReservationState.CAR_OPEN

    val honkEnabled get() = honk
    val cableLockEnabled get() = cableLock && isOpen
    val centralLockEnabled get() = centralLock && isOpen
    val saddleCompartmentEnabled get() = saddleCompartment && isOpen
    val tailboxEnabled get() = tailbox && isOpen

    /**
     * The single button that opens the sheet of actions is offered when the sheet has any action
     * in the current reservation state.
     */
    fun isMultipleHardwareButtonEnabled(): Boolean =
        honkEnabled || cableLockEnabled || centralLockEnabled || saddleCompartmentEnabled || tailboxEnabled
}
