/*
 * Defines the contract for a payment method backed by a Stripe Source: results are delivered
 * through resultSubject, and visibility changes through visibilitySubject.
 */
package com.sysarel.payment

import com.stripe.android.model.Source

import io.reactivex.subjects.Subject

interface PaymentMethod {
    val resultSubject: Subject<State>
    val visibilitySubject: Subject<Boolean>
    fun init(stripeKey: String = "")
    /**
     * The price is passed as text, with a default of "0" and ESTIMATED.
     */
    fun executePayment(price: String = "0", paymentStatus: PaymentStatus = PaymentStatus.ESTIMATED)

    sealed class State {
        data class Success(val source: Source) : State()
        data class Error(val message: String?) : State()
    }

    /**
     * Each status string is identical to its constant name.
     */
    enum class PaymentStatus(val status: String) {
        ESTIMATED("ESTIMATED"),
        FINAL("FINAL")
    }
}
